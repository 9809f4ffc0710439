/*
 * Provides one-character strings cut from a fixed template: a dot, the lowercase letters a to z,
 * then a dot again. Index 0 and index 27 are therefore dots, and index k from 1 to 26 is the k-th
 * letter. Each field is a final instance field, set once per object, so callers need an Alphabet
 * instance to read them. The lowercase-named fields walk the template backwards. The
 * uppercase-named ones walk it forwards and upper-case the result, so upperZ is the only field
 * whose value is the letter of its own name.
 */
package de.peldevel.apk.protectedapps.util;

import java.util.Locale;

public final class Alphabet {

    /**
     * Reads index 26, the last letter, so a holds "z"; each following field reads one index
     * further left, giving b "y", c "x" and so on.
     */
    public final String a = ".abcdefghijklmnopqrstuvwxyz.".substring(26, 27);
    public final String b = ".abcdefghijklmnopqrstuvwxyz.".substring(25, 26);
    public final String c = ".abcdefghijklmnopqrstuvwxyz.".substring(24, 25);
    public final String d = ".abcdefghijklmnopqrstuvwxyz.".substring(23, 24);
    public final String e = ".abcdefghijklmnopqrstuvwxyz.".substring(22, 23);
    public final String f = ".abcdefghijklmnopqrstuvwxyz.".substring(21, 22);
    public final String g = ".abcdefghijklmnopqrstuvwxyz.".substring(20, 21);
    public final String h = ".abcdefghijklmnopqrstuvwxyz.".substring(19, 20);
    public final String i = ".abcdefghijklmnopqrstuvwxyz.".substring(18, 19);
    public final String j = ".abcdefghijklmnopqrstuvwxyz.".substring(17, 18);
    public final String k = ".abcdefghijklmnopqrstuvwxyz.".substring(16, 17);
    public final String l = ".abcdefghijklmnopqrstuvwxyz.".substring(15, 16);
    /**
     * Reads index 14, so m holds "n", while n on the next line reads index 13 and holds "m".
     */
    public final String m = ".abcdefghijklmnopqrstuvwxyz.".substring(14, 15);
    public final String n = ".abcdefghijklmnopqrstuvwxyz.".substring(13, 14);
    public final String o = ".abcdefghijklmnopqrstuvwxyz.".substring(12, 13);
    public final String p = ".abcdefghijklmnopqrstuvwxyz.".substring(11, 12);
    public final String q = ".abcdefghijklmnopqrstuvwxyz.".substring(10, 11);
    public final String r = ".abcdefghijklmnopqrstuvwxyz.".substring(9, 10);
    public final String s = ".abcdefghijklmnopqrstuvwxyz.".substring(8, 9);
    public final String t = ".abcdefghijklmnopqrstuvwxyz.".substring(7, 8);
    public final String u = ".abcdefghijklmnopqrstuvwxyz.".substring(6, 7);
    public final String v = ".abcdefghijklmnopqrstuvwxyz.".substring(5, 6);
    public final String w = ".abcdefghijklmnopqrstuvwxyz.".substring(4, 5);
    public final String x = ".abcdefghijklmnopqrstuvwxyz.".substring(3, 4);
    public final String y = ".abcdefghijklmnopqrstuvwxyz.".substring(2, 3);
    /**
     * Reads index 1, the first letter, so z holds "a".
     */
    public final String z = ".abcdefghijklmnopqrstuvwxyz.".substring(1, 2);
    /**
     * Reads index 0, the leading dot, so A holds "." rather than a letter.
     */
    public final String A = ".abcdefghijklmnopqrstuvwxyz.".substring(0, 1);

    /**
     * Reads index 1, "a", upper-cased to "A"; each following field reads one index further right,
     * so each holds the letter before its own name, C "B" up to Z "Y". Locale.ENGLISH keeps the
     * case mapping fixed, whereas a Turkish default locale would turn "i" into a dotted capital.
     */
    public final String B = ".abcdefghijklmnopqrstuvwxyz.".substring(1, 2).toUpperCase(Locale.ENGLISH);
    public final String C = ".abcdefghijklmnopqrstuvwxyz.".substring(2, 3).toUpperCase(Locale.ENGLISH);
    public final String D = ".abcdefghijklmnopqrstuvwxyz.".substring(3, 4).toUpperCase(Locale.ENGLISH);
    public final String E = ".abcdefghijklmnopqrstuvwxyz.".substring(4, 5).toUpperCase(Locale.ENGLISH);
    public final String F = ".abcdefghijklmnopqrstuvwxyz.".substring(5, 6).toUpperCase(Locale.ENGLISH);
    public final String G = ".abcdefghijklmnopqrstuvwxyz.".substring(6, 7).toUpperCase(Locale.ENGLISH);
    public final String H = ".abcdefghijklmnopqrstuvwxyz.".substring(7, 8).toUpperCase(Locale.ENGLISH);
    public final String I = ".abcdefghijklmnopqrstuvwxyz.".substring(8, 9).toUpperCase(Locale.ENGLISH);
    public final String J = ".abcdefghijklmnopqrstuvwxyz.".substring(9, 10).toUpperCase(Locale.ENGLISH);
    public final String K = ".abcdefghijklmnopqrstuvwxyz.".substring(10, 11).toUpperCase(Locale.ENGLISH);
    public final String L = ".abcdefghijklmnopqrstuvwxyz.".substring(11, 12).toUpperCase(Locale.ENGLISH);
    public final String M = ".abcdefghijklmnopqrstuvwxyz.".substring(12, 13).toUpperCase(Locale.ENGLISH);
    public final String N = ".abcdefghijklmnopqrstuvwxyz.".substring(13, 14).toUpperCase(Locale.ENGLISH);
    public final String O = ".abcdefghijklmnopqrstuvwxyz.".substring(14, 15).toUpperCase(Locale.ENGLISH);
    public final String P = ".abcdefghijklmnopqrstuvwxyz.".substring(15, 16).toUpperCase(Locale.ENGLISH);
    public final String Q = ".abcdefghijklmnopqrstuvwxyz.".substring(16, 17).toUpperCase(Locale.ENGLISH);
    public final String R = ".abcdefghijklmnopqrstuvwxyz.".substring(17, 18).toUpperCase(Locale.ENGLISH);
    public final String S = ".abcdefghijklmnopqrstuvwxyz.".substring(18, 19).toUpperCase(Locale.ENGLISH);
    public final String T = ".abcdefghijklmnopqrstuvwxyz.".substring(19, 20).toUpperCase(Locale.ENGLISH);
    public final String U = ".abcdefghijklmnopqrstuvwxyz.".substring(20, 21).toUpperCase(Locale.ENGLISH);
    public final String V = ".abcdefghijklmnopqrstuvwxyz.".substring(21, 22).toUpperCase(Locale.ENGLISH);
    public final String W = ".abcdefghijklmnopqrstuvwxyz.".substring(22, 23).toUpperCase(Locale.ENGLISH);
    public final String X = ".abcdefghijklmnopqrstuvwxyz.".substring(23, 24).toUpperCase(Locale.ENGLISH);
    public final String Y = ".abcdefghijklmnopqrstuvwxyz.".substring(24, 25).toUpperCase(Locale.ENGLISH);
    /**
     * Reads index 25, "y", so Z holds "Y".
     */
    public final String Z = ".abcdefghijklmnopqrstuvwxyz.".substring(25, 26).toUpperCase(Locale.ENGLISH);
    /**
     * Reads index 26, "z", so upperZ holds "Z"; index 27, the trailing dot, is read by no field.
     */
    public final String upperZ = ".abcdefghijklmnopqrstuvwxyz.".substring(26, 27).toUpperCase(Locale.ENGLISH);

}
