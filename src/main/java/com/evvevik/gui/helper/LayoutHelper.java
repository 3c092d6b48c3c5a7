/*
 * Static helpers that create buttons and title text views, add them to a parent that must be a
 * RelativeLayout, and set placement rules between views. Each factory gives its view a fixed id,
 * 100 for both title views and 101 to 108 or 1109 for buttons, so later placement rules can refer
 * to it. The button factories start from createIconParams and change at most the width. Each
 * placement helper does nothing when its views lack RelativeLayout params.
 */
package com.evvevik.gui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.util.ui.DensityUtils;

public final class LayoutHelper {
	/**
	 * A square of 30 dp, converted to pixels for the device density. CENTER_VERTICAL is a yes/no
	 * rule, so the anchor's id only needs to be non-zero to switch it on.
	 */
	public static RelativeLayout.LayoutParams createIconParams(Context context, View anchor) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 30), DensityUtils.dpToPx(context, 30));
		params.addRule(RelativeLayout.CENTER_VERTICAL, anchor.getId());

		return params;
	}
	
	public static Button createIconButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(101);

		// The parent is the anchor, so the button is centred vertically in it. The later cast
		// throws ClassCastException if the parent is not a RelativeLayout.
		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.iconButton);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}

	public static Button createTextButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(102);

		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		// Widened to 50 dp to fit the label; the height stays at 30 dp.
		params.width = DensityUtils.dpToPx(context, 50);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.textButton);
		btn.setText(context.getResources().getText(ActivityResources.string.textButtonLabel));
		btn.setTextColor(Color.WHITE);
		// The size is in scaled pixels, the default unit for a TextView.
		btn.setTextSize(13);
		btn.setTypeface(null, Typeface.BOLD);
		btn.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp, so its visual size changes with screen density.
		btn.setPadding(6, 0, 0, 0);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}
	
	public static Button createNarrowIconButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(103);

		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		// Narrower than the text button at 35 dp; the height stays at 30 dp.
		params.width = DensityUtils.dpToPx(context, 35);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.narrowIconButton);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}

	
	public static Button createPlainButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(104);

		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.plainButton);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}

	public static Button createLabelButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(1109);

		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		// Wraps the content, so the caller's text decides the width; this factory sets no text
		// itself.
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.labelButton);

		btn.setTextColor(Color.WHITE);
		btn.setTextSize(13);
		btn.setTypeface(null, Typeface.BOLD);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(10, 0, 10, 0);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}

	public static Button createActionButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(106);

		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.actionButton);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}

	public static Button createSecondaryButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(107);

		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.secondaryButton);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}

	public static Button createFlatButton(Context context, final View parent) {
		Button btn = new Button(context);
		btn.setId(108);

		RelativeLayout.LayoutParams params = createIconParams(context, parent);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(ActivityResources.drawable.flatButton);

		((RelativeLayout)parent).addView(btn);
		
		return btn;
	}
	
	public static TextView createTitleView(Context context, View parent) {
		TextView view = new TextView(context);
		view.setId(100);

		// Fills the parent in both directions and centres the text with gravity. The text stays on
		// one line and is cut with an ellipsis at the end when it is too long.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, parent.getId());

		view.setLayoutParams(params);
		view.setTextColor(Color.WHITE);
		view.setTextSize(20);
		view.setTypeface(null, Typeface.BOLD);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setEllipsize(TruncateAt.END);

		((RelativeLayout)parent).addView(view);
		
		return view;
	}

	public static TextView createWideTitleView(Context context, View parent) {
		TextView view = new TextView(context);
		view.setId(100);

		// Unlike createTitleView, the width follows the text; the view still gets id 100.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, parent.getId());

		view.setLayoutParams(params);
		view.setTextColor(Color.WHITE);
		view.setTextSize(20);
		view.setTypeface(null, Typeface.BOLD);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setEllipsize(TruncateAt.END);

		((RelativeLayout)parent).addView(view);
		
		return view;
	}

	/**
	 * Edits the params in place without calling setLayoutParams, so no layout is requested here.
	 * The top and bottom margins are reset to 0. A null view or params that are not RelativeLayout
	 * params are swallowed by the catch.
	 */
	public static void setHorizontalMargins(View view, int left, int right) {
		try { 
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			params.setMargins(left, 0, right, 0);
		} catch(Exception x) {
		}		
	}

	public static void alignStart(View target, View source) {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)target.getLayoutParams();
			// ALIGN_PARENT_LEFT is a yes/no rule, so source's id only switches it on, and target
			// aligns to its parent's left edge, not to source.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, source.getId());
			target.setLayoutParams(params);
		} catch(Exception x) {
		}
	}
	
	public static void alignEnd(View target, View source) {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)target.getLayoutParams();
			// As in alignStart, the rule aligns target to the parent's right edge, and source's id
			// only has to be non-zero.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, source.getId());
			target.setLayoutParams(params);
		} catch(Exception x) {
		}
	}
	
	public static void placeLeftOf(View target, View source) {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)target.getLayoutParams();
			// Places target to the left of the sibling that has source's id, so that sibling must
			// sit in the same RelativeLayout.
			params.addRule(RelativeLayout.LEFT_OF, source.getId());
			target.setLayoutParams(params);
		} catch(Exception x) {
		}
	}
	
	/**
	 * The argument order is reversed from placeLeftOf: the second view is moved to the right of
	 * the first.
	 */
	public static void placeRightOf(View source, View target) {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)target.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, source.getId());
			target.setLayoutParams(params);
		} catch(Exception x) {
		}
	}
	
	public static void placeBetween(View left, View right, View target) {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)target.getLayoutParams();
			// Both rules go on one params object, which pins target between the two views. For
			// example, with left id 101 and right id 108, target spans from 101's right edge to
			// 108's left edge.
			params.addRule(RelativeLayout.LEFT_OF, right.getId());
			params.addRule(RelativeLayout.RIGHT_OF, left.getId());
			target.setLayoutParams(params);
		} catch(Exception x) {
		}
	}
}
