/**
 * Maps text keys to display strings by scanning a two-column table from the top and taking the
 * first equal key. Matching is exact and case-sensitive. A null key gives null, and an unknown key
 * is returned unchanged, so a missing entry shows its key rather than failing. Values come back
 * exactly as stored, trailing spaces and embedded newlines included; InfoScreen splits the
 * newlines into lines.
 */
public final class Strings
{
   private static final String[][] TABLE =
   {
      { "about", "About" },
      { "about_text", "Yetisports\nStage Dive\n(c) 2004 Alex Morgan\n\nJ2ME Version: Sam Porter\n\n  All rights reserved.  \nNorthfield Studio\n\nwww.snowgames.example" },
      { "about_txt", "About" },
      { "back", "Back   " },
      { "continue", "Resume" },
      { "enter_nick", "Name:" },
      { "highscores", "Highscores" },
      { "how_to_play", "Help     " },
      { "how_to_play_text", "Press fire button to make Yeti jump off the stage. With every further press of the fire button, pingus will throw Yeti in the air. \n\nAim:\nThrow Yeti as far as you can!        \n\nHint\nTry to pay attention to the perfect timing.\n\nwww.snowgames.example" },
      { "new_game", "New Game   " },
      { "new_highscore", "New highscore!  " },
      { "ok", "OK" },
      { "options", "Options " },
      { "sound_off", "Music Off" },
      { "sound_on", "Music On " },
      { "start", "Start" },
      { "quit", "Exit" },
      { "yeti", "Yeti" },
      { "ys_title", "Yetisports Stage Dive" },
      { "ys_url", "www.snowgames.example" }
   };

   public final static String lookup(String key)
   {
      if (key == null) {
         return null;
      }
      String value = null;
      for (int i=0; i<TABLE.length; i++) {
         if (key.equals(TABLE[i][0])) {
            value = TABLE[i][1];
            break;
         }
      }
      if (value == null) {
         value = key;
      }
      return value;
   }
}
