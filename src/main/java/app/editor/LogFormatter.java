/*
 * Turns console messages into tagged lines: info, warning and error each get a bracketed
 * one-character prefix, entries get an indented arrow, headers pass through unchanged, and
 * separators are a fixed dash rule.
 */
package app.editor;

/**
 * Formats console log lines for LanguageManager.
 */
public class LogFormatter {

    public static String info(String message) {
        return "[i] " + message;
    }

    public static String warning(String message) {
        return "[!] " + message;
    }

    public static String error(String message) {
        return "[x] " + message;
    }

    public static String separator() {
        return "----------------------------------------------";
    }

    public static String header(String title) {
        return title;
    }

    public static String entry(String text) {
        return " > " + text;
    }
}
