/**
 * Fixed-point helpers on long with three decimals: a value v is stored as v * 1000, so 1.5 is
 * 1500. multiplyFixed and divideFixed rescale by 1000 after or before the integer operation and
 * truncate toward zero; for example, multiplyFixed(1500, 2000) = 3000. toFixed and fromParts throw
 * when the whole part exceeds Long.MAX_VALUE / 1000.
 */
public final class FixedMath
{
	private static final long[] easeInTable = new long[] { 0, 173, 342, 500,
		643, 766, 866,
		940, 985,
		1000 };
	private static final long[] easeOutTable = new long[] { 1000, 985, 940,
		866, 766, 643,
		500, 342, 173,
		0 };

	private FixedMath()
	{
	}

	public static long toFixed(long a)
	{
		if (a > 9223372036854775L) {
			throw new RuntimeException("Integer too large.");
		}
		return (a * 1000);
	}

	public static long fromParts(long a, long b)
	{
		if (a > 9223372036854775L) {
			throw new RuntimeException("Integer too large.");
		}
		if (b > 999) {
			throw new RuntimeException("Fraction too large.");
		}
		return (a * 1000 + b);
	}

	public static long toWhole(long a)
	{
		return a / 1000;
	}

	public static long multiplyFixed(long a, long b)
	{
		return ((a * b) / 1000);
	}

	public static long divideFixed(long a, long b)
	{
		return ((a * 1000) / b);
	}
}
