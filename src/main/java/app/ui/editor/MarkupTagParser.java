/*
 * Scans a token stream from MarkupTokenizer for a "<" followed by a tag name and reads attributes
 * of the form name = "value" into Properties. findTagProperties and readTagName locate a tag and
 * pass the stream to readProperties, while findTagValue collects the text that comes before the
 * tag; readQuotedValue is shared by all of them to read quoted strings. Every method consumes
 * tokens from the caller's tokenizer, so its position moves forward across calls. The code expects
 * delimiters such as <, >, =, quotes and whitespace to arrive as tokens of their own. Exceptions
 * from nextToken are swallowed, and OptionItem.alternatePath, read once per call, cuts the loops
 * short when set.
 */
package app.ui.editor;

import java.util.Properties;

class MarkupTagParser {
   private static int logLevel = 5;
   private static final long decryptKey = com.jetbrains.python.psi.c.a(-3180162423352142449L, -9026840764445739518L, null).a(88824730243672L);

   /**
    * Returns null when tokens run out before a "<" directly followed by tagName. Example with
    * tagName "item": tokens <, b, >, <, item, space, id, =, ", 7, ", > — the first pass finds "<"
    * then "b" and retries, the second finds "<" then "item", and readProperties returns id=7.
    */
   public static Properties findTagProperties(MarkupTokenizer tokenizer, String tagName) {
      String token = "";
      long key = decryptKey ^ 0x465c052f4d98L;
      boolean alternate = OptionItem.alternatePath;
      app.util.Log.write(logLevel, "Search tag.. " + tagName);

      while(tokenizer.hasMoreTokens() && !alternate && !token.equals(tagName)) {
         app.util.Log.write(logLevel, "Search <.. ");

         while(tokenizer.hasMoreTokens() && !token.equals("<")) {
            try {
               token = tokenizer.nextToken();
            } catch (Exception e) {
            }
         }

         try {
            // The token right after "<" is the candidate tag name; if nextToken throws, token
            // keeps its old value and the search goes on.
            token = tokenizer.nextToken();
         } catch (Exception e) {
            if (alternate) {
               break;
            }
         }
      }

      if (!token.equals(tagName)) {
         app.util.Log.write(logLevel, "Tag not found !");
         return null;
      } else {
         app.util.Log.write(logLevel, "Tag found, search key value pairs.. " + tagName);
         if (token.equals(tagName)) {
            Properties properties = new Properties();
            readProperties(tokenizer, properties);
            return properties;
         } else {
            return null;
         }
      }
   }

   /**
    * Returns null if the tag is not found, otherwise the concatenated tokens before it, excluding
    * each "<" and the tag name. Example with tagName "x": tokens Hello, space, <, b, >, <, x, >
    * give "Hello b>", since "b" and ">" are appended after the first "<".
    */
   public static String findTagValue(MarkupTokenizer tokenizer, String tagName) {
      String token = "";
      StringBuffer text = new StringBuffer();
      long key = decryptKey ^ 0x247bf8c724eeL;
      boolean alternate = OptionItem.alternatePath;
      app.util.Log.write(logLevel, "Search tag.. " + tagName);

      // collects every token read before the tag into the returned text
      while(tokenizer.hasMoreTokens() && !alternate && !token.equals(tagName)) {
         app.util.Log.write(logLevel, "Search <.. ");

         while(tokenizer.hasMoreTokens() && !token.equals("<")) {
            try {
               token = tokenizer.nextToken();
            } catch (Exception e) {
            }

            if (!token.equals("<")) {
               text.append(token);
            }
         }

         try {
            token = tokenizer.nextToken();
         } catch (Exception e) {
         }

         // Appends the name read after a "<" when it is not the wanted tag, so non-matching tag
         // names end up in the text.
         if (!token.equals(tagName)) {
            text.append(token);
         }
      }

      if (!token.equals(tagName)) {
         app.util.Log.write(logLevel, "Tag not found !");
         return null;
      } else {
         app.util.Log.write(logLevel, "Tag found, search key value pairs.. " + tagName);
         if (token.equals(tagName)) {
            String name = "";
            Properties properties = new Properties();

            // Here both the attribute name and the value must be quoted: a ">" reached before an
            // opening quote makes readQuotedValue return null, which ends the loop and returns the
            // collected text.
            do {
               name = readQuotedValue(tokenizer);
               if (alternate) {
                  return name;
               }

               if (name == null) {
                  return text.toString();
               }

               while(tokenizer.hasMoreTokens() && !token.equals("=")) {
                  try {
                     token = tokenizer.nextToken();
                  } catch (Exception e) {
                  }
               }

               String value = readQuotedValue(tokenizer);
               if (value == null) {
                  return text.toString();
               }

               properties.setProperty(name, value);
            } while(name != null && tokenizer.hasMoreTokens());
         }

         return text.toString();
      }
   }

   /**
    * Skips to the next "<", takes the following token as the tag name, fills properties with its
    * attributes and returns the name. Example: <, img, space, src, =, ", a, ., png, ", > returns
    * "img" with src set to "a.png"; null is returned when "<" is the last token or alternatePath
    * is set.
    */
   public static String readTagName(MarkupTokenizer tokenizer, Properties properties) {
      String tag = "";
      String token = "";
      long key = decryptKey ^ 0x10b45ae9ab79L;
      boolean alternate = OptionItem.alternatePath;
      app.util.Log.write(logLevel, "Search tag.. ");
      app.util.Log.write(logLevel, "Search <.. ");

      while(tokenizer.hasMoreTokens() && !alternate && !token.equals("<")) {
         try {
            token = tokenizer.nextToken();
         } catch (Exception e) {
         }
      }

      if (alternate || !tokenizer.hasMoreTokens()) {
         return null;
      } else {
         try {
            tag = tokenizer.nextToken();
         } catch (Exception e) {
         }

         app.util.Log.write(logLevel, "Tag " + tag + " found, search key value pairs.. " + tag);
         readProperties(tokenizer, properties);
         return tag;
      }
   }

   /**
    * Reads one attribute per outer pass: the first non-whitespace token is the name, the tokens up
    * to "=" are skipped, and readQuotedValue supplies the value. Reading stops at a ">" in name or
    * "=" position, at the end of tokens, or when no quoted value precedes ">".
    */
   private static void readProperties(MarkupTokenizer tokenizer, Properties properties) {
      String name = "";
      String token = "";
      long key = decryptKey ^ 0x60aeeb0094bL;
      boolean alternate = OptionItem.alternatePath;

      while(tokenizer.hasMoreTokens()) {
         // Seeding token with a whitespace value makes the skip loop read at least one fresh token
         // on every pass.
         token = "\n";

         // skip whitespace tokens up to the attribute name
         while(tokenizer.hasMoreTokens() && !alternate && (token.equals("\t") || token.equals("\n") || token.equals("\r") || token.equals(" ") || token.equals("\f"))) {
            try {
               token = tokenizer.nextToken();
               app.util.Log.write(logLevel, "Examin token " + token);
            } catch (Exception e) {
               if (alternate) {
                  break;
               }
            }
         }

         if (token.equals(">")) {
            break;
         }

         name = token;
         app.util.Log.write(logLevel, "Found name: " + name);

         // A name with nothing after it cannot carry a value, so the attribute is dropped.
         if (!tokenizer.hasMoreTokens()) {
            break;
         }

         while(tokenizer.hasMoreTokens() && !alternate && !token.equals("=") && !token.equals(">")) {
            try {
               token = tokenizer.nextToken();
            } catch (Exception e) {
            }
         }

         if (token.equals(">")) {
            break;
         }

         String value = readQuotedValue(tokenizer);
         if (value == null) {
            break;
         }

         // A repeated attribute name overwrites the earlier value, since Properties keeps one
         // value per key.
         properties.setProperty(name, value);
         if (alternate) {
            break;
         }
      }

   }

   // Skips to the opening quote (null if the tag closes first), then joins the tokens up to the closing quote.
   private static String readQuotedValue(MarkupTokenizer tokenizer) {
      String token = "";
      String value = "";
      boolean alternate = OptionItem.alternatePath;

      while(tokenizer.hasMoreTokens() && !alternate && !token.equals("\"")) {
         try {
            token = tokenizer.nextToken();
            if (token.equals(">")) {
               return null;
            }
         } catch (Exception e) {
         }
      }

      // Cleared so the opening quote just read does not end the second loop at once.
      token = "";

      // Tokens are joined without separators, so whitespace inside the quotes is kept as its own
      // tokens; if tokens run out before the closing quote, whatever was gathered so far is
      // returned.
      while(tokenizer.hasMoreTokens() && !alternate && !token.equals("\"")) {
         try {
            token = tokenizer.nextToken();
            if (!token.equals("\"")) {
               value = value + token;
            }
         } catch (Exception e) {
         }
      }

      return value;
   }
}
