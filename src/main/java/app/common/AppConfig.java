// Stand-in for how the app hides its own content: by the project's rule no decoder is written, so
// decrypt returns the stored value as it is, and R.string.data holds no key and no encoded text.
package app.common;

public class AppConfig
{
	public static String data;

	public static String decrypt(String value)
	{
		return value;
	}
}
