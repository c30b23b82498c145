/*
 * Two global mutable strings, a base URL and a base path, both starting empty.
 */
package main.opalyer.rbrs.utils;

public class OrgConfigPath {
    public static String orgBaseUrl = "";
    public static String PathBase = "";
}
