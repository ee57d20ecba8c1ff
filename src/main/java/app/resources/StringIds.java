/*
 * Holds int identifiers as public static fields of an abstract holder class, read as
 * StringIds.NAME. The fields are not final, so a read returns whatever value was last assigned.
 */
package app.resources;

public abstract class StringIds {
	public static int STRING_7F0E0058 = 2131624024;
	public static int STRING_7F0E0059 = 2131624025;
	public static int STRING_7F0E005A = 2131624026;
	public static int STRING_7F0E005B = 2131624027;
	public static int STRING_7F0E005C = 2131624028;
	public static int STRING_7F0E005D = 2131624029;
	public static int STRING_7F0E005E = 2131624030;
	public static int STRING_7F0E005F = 2131624031;
	public static int STRING_7F0E0061 = 2131624033;
	public static int STRING_7F0E0062 = 2131624034;
	public static int STRING_7F0E0063 = 2131624035;
	public static int STRING_7F0E0064 = 2131624036;
	public static int STRING_7F0E0065 = 2131624037;
	public static int STRING_7F0E0066 = 2131624038;
	public static int STRING_7F0E0067 = 2131624039;
}
