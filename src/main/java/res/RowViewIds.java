/*
 * Constant holder of string resource ids. Each field shares its name with a field of TextViewIds,
 * which holds view ids, and the left-hand names are to be read as they stand, since the values are
 * string ids that do not follow the same names. The five row names and the six title names match
 * TextViewIds one for one.
 */
package res;

import com.evvevik.southchina.R;

/**
 * Texts of the About page's views, under the names of the views they go in.
 */
public final class RowViewIds {
	public static final int license_row = R.string.about_hotline;
	public static final int website_row = R.string.about_version;
	public static final int copyright_row = R.string.about_email;
	public static final int version_row = R.string.about_website;
	public static final int feedback_row = R.string.about_facebook;
	public static final int copyright_title = R.string.about_copyright_title;
	public static final int copyright_content = R.string.about_copyright_content;
	public static final int general_title = R.string.about_general_title;
	public static final int release_note_title = R.string.about_release_note_title;
	public static final int contact_title = R.string.about_contact_title;
	public static final int risk_title = R.string.about_risk_title;
}
