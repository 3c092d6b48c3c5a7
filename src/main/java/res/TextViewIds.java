/*
 * Constant holder of view ids from the About layout, in the same names as the string ids in
 * RowViewIds. Five ids end in _row and six are section titles or content; values come straight
 * from R.id, so a renamed view in the layout breaks compilation here.
 */
package res;

import com.evvevik.southchina.R;

/**
 * Views of the About page: the rows that open a dialog and the section titles.
 */
public final class TextViewIds {
	public static final int license_row = R.id.license_row;
	public static final int website_row = R.id.website_row;
	public static final int copyright_row = R.id.copyright_row;
	public static final int version_row = R.id.version_row;
	public static final int feedback_row = R.id.feedback_row;
	public static final int copyright_title = R.id.copyright_title;
	public static final int copyright_content = R.id.copyright_content;
	public static final int general_title = R.id.general_title;
	public static final int release_note_title = R.id.release_note_title;
	public static final int contact_title = R.id.contact_title;
	public static final int risk_title = R.id.risk_title;
}
