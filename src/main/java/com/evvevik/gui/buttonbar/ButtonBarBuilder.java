/*
 * Fills a title bar view with buttons and a title chosen by a numeric service type, and handles
 * clicks on some of those buttons. buildButtons runs one branch per type. Some branches create
 * every child fresh through LayoutHelper. Others take children the view already holds by id,
 * detach them, give them new layout params and add them back in a new arrangement. Which buttons
 * show depends on ShortcutOrder.isPrimary checks, on feature names in AppConfig.getFeatures and,
 * for one type, on the market types in AccountInfo. Buttons given this object as listener report
 * to onClick, which opens a disclaimer or logout dialog on a context kept in SharedDataStore; the
 * other buttons report to the listener the caller passes in.
 */
package com.evvevik.gui.buttonbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.dialog.DisclaimerDialog;
import com.evvevik.gui.helper.LayoutHelper;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.common.SharedDataStore;

/**
 * One shared instance serves every bar. Its only field is the static instance, so the same object
 * can be the click listener for buttons in many bars at once.
 */
public final class ButtonBarBuilder implements View.OnClickListener
{
	/**
	 * Stays null until the first getInstance call creates the builder.
	 */
	private static ButtonBarBuilder instance = null;
	
	/**
	 * Creates the builder on the first call and returns that same object on each later call, so
	 * every bar shares one onClick handler.
	 */
	public static ButtonBarBuilder getInstance()
	{
		if (instance == null)
		{
			instance = new ButtonBarBuilder();
		}
		
		return instance;
	}
	
	/**
	 * Adds children to view according to serviceType and returns the view it was given, never a
	 * new one. Types 2 to 24, 26, 27, 29 and 30 each have a branch, with 6, 7 and 8 sharing one;
	 * any other value leaves view untouched. Branches that look children up by id cast view to
	 * RelativeLayout and need it to hold those children already. Buttons given this as listener
	 * report to onClick, and the rest report to clickListener.
	 */
	public final View buildButtons(Context context, View view, short serviceType, View.OnClickListener clickListener)
	{
		switch (serviceType)
		{
		// Creates every child fresh: flat and label buttons at the start, an optional text button
		// and an icon button after them, a secondary button at the end with hidden plain and
		// action buttons left of it, and a title stretched across the gap.
		case 2:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			// The pairs passed to setHorizontalMargins follow one pattern across the method: 5, 0
			// for start-side buttons, 0, 5 for end-side buttons and 5, 5 for the title.
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			// Clicks on the flat button go to this object's onClick rather than to clickListener.
			flatButton.setOnClickListener(this);
			
			Button labelButton = LayoutHelper.createLabelButton(context, view);
			// Each start-side control is chained to its left neighbour with placeRightOf, so the
			// label button sits directly after the flat button.
			LayoutHelper.placeRightOf(flatButton, labelButton);
			LayoutHelper.setHorizontalMargins(labelButton, 5, 0);
			labelButton.setText(ActivityResources.string.labelButtonText);
			labelButton.setOnClickListener(clickListener);
			
			TextView titleView = LayoutHelper.createTitleView(context, view);
			// The title text comes from the app's string resources; the title's left and right
			// anchors are set only at the end of this branch, after the feature check.
			titleView.setText(context.getResources().getText(ActivityResources.string.labelBarTitle));
			
			Button textButton = LayoutHelper.createTextButton(context, view);
			LayoutHelper.placeRightOf(labelButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setOnClickListener(clickListener);
			
			// The text button shows only when shortcut 2 is not the primary one. For example,
			// isPrimary returning true sets it to GONE, so it takes no space in the row.
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 2)))
			{
				textButton.setVisibility(View.VISIBLE);
			}
			else
			{
				textButton.setVisibility(View.GONE);
			}
			
			Button iconButton = LayoutHelper.createIconButton(context, view);
			iconButton.setVisibility(View.VISIBLE);
			
			// The icon button is chained to whichever of the text or label button is shown, so its
			// anchor follows the shortcut 2 result above.
			if (textButton.getVisibility() == View.VISIBLE)
			{
				LayoutHelper.placeRightOf(textButton, iconButton);
			}
			else if (textButton.getVisibility() == View.GONE)
			{
				LayoutHelper.placeRightOf(labelButton, iconButton);
			}
			LayoutHelper.setHorizontalMargins(iconButton, 5, 0);
			iconButton.setOnClickListener(clickListener);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			// The secondary button is pinned to the end edge and must exist before the plain and
			// action buttons, which are placed relative to it.
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = LayoutHelper.createPlainButton(context, view);
			// The plain and action buttons are both placed directly left of the secondary button
			// and both start hidden, so neither takes space in this type.
			plainButton.setVisibility(View.GONE);
			LayoutHelper.placeLeftOf(plainButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(plainButton, 0, 5);
			plainButton.setOnClickListener(clickListener);
			
			Button actionButton = LayoutHelper.createActionButton(context, view);
			actionButton.setVisibility(View.GONE);
			LayoutHelper.placeLeftOf(actionButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(actionButton, 0, 5);
			actionButton.setOnClickListener(clickListener);
			
			// The returned instance is not used here; the feature set is read through the static
			// AppConfig.getFeatures call that follows.
			AppConfig.getInstance();
			
			// Without the MT_STOCK_WATCH feature the icon button is hidden and the title spans
			// from the last shown start button to the secondary button. Example: feature missing
			// and shortcut 2 primary gives a title between the label button and the secondary
			// button.
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				iconButton.setVisibility(View.GONE);
				
				if (textButton.getVisibility() == View.VISIBLE)
				{
					LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
					return view;
				}
				LayoutHelper.placeBetween(labelButton, secondaryButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				return view;
			}
			
			// With the feature present the icon button stays shown, and the title starts after the
			// text button when it shows, otherwise after the icon button.
			if (textButton.getVisibility() == View.VISIBLE)
			{
				LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				return view;
			}
			LayoutHelper.placeBetween(iconButton, secondaryButton, titleView);
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			return view;
			}
		// Reuses children the view already holds: the flat button, title and the text, icon, plain
		// and action buttons by id, while the label button is reused when present or created
		// otherwise. Each reused child is detached, given new params and added back, so its
		// position comes only from the rules set in this branch.
		case 3:
		{
			// The flat button found by id 108 is used without a null check, so view must hold it.
			// Clicks on it reach onClick, whose id 108 branch shows the disclaimer dialog.
			Button flatButton = (Button) view.findViewById(108);
			flatButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			Button labelButton = (Button) view.findViewById(1109);
			// When the view has no child with id 1109 a label button is created instead, so both
			// paths end with a visible label button chained to the flat button.
			if (labelButton == null)
			{
				labelButton = LayoutHelper.createLabelButton(context, view);
			}	
			LayoutHelper.placeRightOf(flatButton, labelButton);
			LayoutHelper.setHorizontalMargins(labelButton, 5, 0);
			labelButton.setText(ActivityResources.string.labelButtonText);
			labelButton.setOnClickListener(clickListener);
			labelButton.setVisibility(View.VISIBLE);
			
			// These lookups may return null. The removal steps below guard against that, but the
			// later placement steps use titleView, textButton and plainButton directly, so view
			// must hold children 100, 101 and 102.
			TextView titleView = (TextView) view.findViewById(100);
			Button textButton = (Button) view.findViewById(102);
			Button iconButton = (Button) view.findViewById(106);
			
			// Unlike the other end-side controls, the secondary button here is always created
			// fresh and pinned to the end edge.
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = (Button) view.findViewById(101);
			Button actionButton = (Button) view.findViewById(104);
			
			// Remove the layout automatic titleView and buttons for new layout's components' placement
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			// The text button gets the icon params from createIconParams with the width replaced
			// by DensityUtils.dpToPx(context, 50f); the plain, action and icon buttons keep the
			// params createIconParams gives.
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (plainButton != null)
			{
				((RelativeLayout)view).removeView(plainButton);
				plainButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			// Action and icon buttons are detached and added back hidden, so they stay in the view
			// without being shown or placed next to anything.
			if (actionButton != null)
			{
				((RelativeLayout)view).removeView(actionButton);
				actionButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
				actionButton.setVisibility(View.GONE);
				((RelativeLayout)view).addView(actionButton);
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
				iconButton.setVisibility(View.GONE);
				((RelativeLayout)view).addView(iconButton);
			}
			
			// The text button is anchored after the label button before it is added back, and its
			// shown state again follows whether shortcut 2 is primary.
			LayoutHelper.placeRightOf(labelButton, textButton);
			
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 2)))
			{
				textButton.setVisibility(View.VISIBLE);
			}
			else
			{
				textButton.setVisibility(View.GONE);
			}
			
			((RelativeLayout)view).addView(textButton);
			
			// The plain button is shown and first chained after the text button, then re-anchored
			// to the label button when the text button is GONE.
			LayoutHelper.placeRightOf(textButton, plainButton);
			LayoutHelper.setHorizontalMargins(plainButton, 5, 0);
			plainButton.setVisibility(View.VISIBLE);
			
			if (textButton.getVisibility() == View.VISIBLE)
			{
				LayoutHelper.placeRightOf(textButton, plainButton);
			}
			else if (textButton.getVisibility() == View.GONE)
			{
				LayoutHelper.placeRightOf(labelButton, plainButton);
			}
			((RelativeLayout)view).addView(plainButton);
		
			// The title gets fresh params that wrap its content in width, fill the bar in height
			// and center it vertically; its left and right anchors are added below.
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			
			AppConfig.getInstance();
			
			// Without MT_STOCK_WATCH the plain button is hidden and the title starts after the
			// text or label button; with it, after the text button when shown, otherwise after the
			// plain button. Example: feature present and shortcut 2 primary gives a title between
			// the plain and secondary buttons.
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				plainButton.setVisibility(View.GONE);
				
				if (textButton.getVisibility() == View.VISIBLE)
				{
					LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
				else
				{
					LayoutHelper.placeBetween(labelButton, secondaryButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
			}
			else
			{	
				if (textButton.getVisibility() == View.VISIBLE)
				{
					LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
				else
				{
					LayoutHelper.placeBetween(plainButton, secondaryButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
			}
			
			((RelativeLayout)view).addView(titleView);
			
			return view;
			}
		// Hides any label button with id 1109, creates a new flat button, then reuses the title
		// and the text, plain, action and icon buttons by id, using the same detach and re-add
		// steps as type 3 but with no label button in the chain.
		case 4:
		{
			Button labelButton = (Button)view.findViewById(1109);
			
			// A view without a child with id 1109 simply skips this step.
			if (labelButton != null)
			{
				labelButton.setVisibility(View.GONE);
			}	
			
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = (Button)view.findViewById(101);
			Button actionButton = (Button)view.findViewById(104);
			
			// Remove the layout automatic titleView and buttons for new layout's components' placement
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (plainButton != null)
			{
				((RelativeLayout)view).removeView(plainButton);
				plainButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (actionButton != null)
			{
				((RelativeLayout)view).removeView(actionButton);
				actionButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			// Text and plain buttons are both shown and chained in that order after the flat
			// button.
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(textButton);
			
			LayoutHelper.placeRightOf(textButton, plainButton);
			LayoutHelper.setHorizontalMargins(plainButton, 5, 0);
			plainButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(plainButton);
			
			// The action button sits left of the secondary button and shows only with the
			// MT_NEWS_BUTTON feature.
			LayoutHelper.placeLeftOf(actionButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(actionButton, 0, 5);
			
			AppConfig.getInstance();
			if (AppConfig.getFeatures().contains("MT_NEWS_BUTTON"))
			{
				actionButton.setVisibility(View.VISIBLE);
			}
			else
			{
				actionButton.setVisibility(View.GONE);
			}	
			
			((RelativeLayout)view).addView(actionButton);
			
			// The icon button is added back hidden, so it takes no space in this type.
			iconButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(iconButton);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			
			AppConfig.getInstance();
			
			// The title's end anchor is the action button when it shows, else the secondary
			// button. Example: with neither MT_STOCK_WATCH nor MT_NEWS_BUTTON, plain and action
			// are hidden and the title spans from the text button to the secondary button.
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				plainButton.setVisibility(View.GONE);
				
				if (textButton.getVisibility() == View.VISIBLE)
				{
					LayoutHelper.placeBetween(textButton, actionButton.getVisibility() != View.VISIBLE ? secondaryButton : actionButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
				else
				{
					// This path pins the title to the start edge instead of to a button and ends
					// it at the action or secondary button.
					LayoutHelper.alignStart(titleView, view);
					LayoutHelper.placeLeftOf(titleView, actionButton.getVisibility() != View.VISIBLE ? secondaryButton : actionButton);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
			}
			else
			{	
				// With MT_STOCK_WATCH the plain button stays shown and the title starts right
				// after it.
				LayoutHelper.placeBetween(plainButton, actionButton.getVisibility() != View.VISIBLE ? secondaryButton : actionButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			}
			
			((RelativeLayout)view).addView(titleView);
			
			return view;
			}
		// Follows type 4, except that the action button is added back hidden and the icon button
		// takes the slot left of the secondary button.
		case 5:
		{
			Button labelButton = (Button)view.findViewById(1109);
			
			if (labelButton != null)
			{
				labelButton.setVisibility(View.GONE);
			}	
			
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = (Button)view.findViewById(101);
			Button actionButton = (Button)view.findViewById(104);
			
			// Remove the layout automatic titleView and buttons for new layout's components' placement
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (plainButton != null)
			{
				((RelativeLayout)view).removeView(plainButton);
				plainButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (actionButton != null)
			{
				((RelativeLayout)view).removeView(actionButton);
				actionButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(textButton);
			
			LayoutHelper.placeRightOf(textButton, plainButton);
			LayoutHelper.setHorizontalMargins(plainButton, 5, 0);
			plainButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(plainButton);
			
			actionButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(actionButton);
			
			LayoutHelper.placeLeftOf(iconButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(iconButton, 0, 5);
			
			AppConfig.getInstance();
			// The icon button shows only when the MT_SECTOR feature is present.
			if (AppConfig.getFeatures().contains("MT_SECTOR"))
			{
				iconButton.setVisibility(View.VISIBLE);
			}
			else
			{
				iconButton.setVisibility(View.GONE);
			}	
			
			((RelativeLayout)view).addView(iconButton);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			
			AppConfig.getInstance();
			
			// The title ends at the icon button when it shows, else at the secondary button.
			// Example: MT_SECTOR present and MT_STOCK_WATCH missing hides the plain button and
			// gives a title from the text button to the icon button.
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				plainButton.setVisibility(View.GONE);
				
				if (textButton.getVisibility() == View.VISIBLE)
				{
					LayoutHelper.placeBetween(textButton, iconButton.getVisibility() != View.VISIBLE ? secondaryButton : iconButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
				else
				{
					LayoutHelper.alignStart(titleView, view);
					LayoutHelper.placeLeftOf(titleView, iconButton.getVisibility() != View.VISIBLE ? secondaryButton : iconButton);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				}
			}
			else
			{	
				LayoutHelper.placeBetween(plainButton, iconButton.getVisibility() != View.VISIBLE ? secondaryButton : iconButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			}
			
			((RelativeLayout)view).addView(titleView);
			
			return view;
			}
		// Three service types share this layout: reused text and plain buttons after a new flat
		// button, action and icon buttons added back hidden, and a title that ends at the
		// secondary button.
		case 6:
		case 7:
		case 8:
		{
			Button labelButton = (Button)view.findViewById(1109);
			
			if (labelButton != null)
			{
				labelButton.setVisibility(View.GONE);
			}	
			
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = (Button)view.findViewById(101);
			Button actionButton = (Button)view.findViewById(104);
			
			// Remove the layout automatic titleView and buttons for new layout's components' placement
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (plainButton != null)
			{
				((RelativeLayout)view).removeView(plainButton);
				plainButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (actionButton != null)
			{
				((RelativeLayout)view).removeView(actionButton);
				actionButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(textButton);
			
			LayoutHelper.placeRightOf(textButton, plainButton);
			LayoutHelper.setHorizontalMargins(plainButton, 5, 0);
			plainButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(plainButton);
			
			actionButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(actionButton);
			
			iconButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(iconButton);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			
			AppConfig.getInstance();
			
			// Without MT_STOCK_WATCH the plain button is hidden and the title starts right after
			// the text button; with it, the title starts after the plain button.
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				plainButton.setVisibility(View.GONE);
				LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			}
			else
			{	
				LayoutHelper.placeBetween(plainButton, secondaryButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			}
			
			((RelativeLayout)view).addView(titleView);
			
			return view;
			}
		// Creates every child fresh for a bar titled with the watch list text. The start side
		// holds the flat button and an optional text button; the end side holds the secondary,
		// icon and narrow icon buttons from right to left.
		case 9:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);

			Button textButton = LayoutHelper.createTextButton(context, view);
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setOnClickListener(clickListener);
			
			// Here the text button is hidden when shortcut 4 is primary, the same rule type 10
			// uses.
			if (ShortcutOrder.isPrimary(Short.valueOf((short) 4)))
			{
				textButton.setVisibility(View.GONE);
			}
			else
			{
				textButton.setVisibility(View.VISIBLE);
			}
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
		
			Button iconButton = LayoutHelper.createIconButton(context, view);
			iconButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeLeftOf(iconButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(iconButton, 0, 5);
			iconButton.setOnClickListener(clickListener);
			
			// The action button is created hidden with only its listener set and no placement
			// rules.
			Button actionButton = LayoutHelper.createActionButton(context, view);
			actionButton.setVisibility(View.GONE);
			actionButton.setOnClickListener(clickListener);
			
			Button narrowIconButton = LayoutHelper.createNarrowIconButton(context, view);
			narrowIconButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeLeftOf(narrowIconButton, iconButton);
			LayoutHelper.setHorizontalMargins(narrowIconButton, 0, 5);
			narrowIconButton.setOnClickListener(clickListener);
			
			// This branch uses the wide title view, whose start anchor follows the text button's
			// state and whose end anchor is chosen after the feature check.
			TextView titleView = LayoutHelper.createWideTitleView(context, view);
			titleView.setText(context.getResources().getText(ActivityResources.string.watchListBarTitle));
			
			if (textButton.getVisibility() == View.GONE)
			{
				LayoutHelper.placeRightOf(flatButton, titleView);
			}
			else if (textButton.getVisibility() == View.VISIBLE)
			{
				LayoutHelper.placeRightOf(textButton, titleView);
			}
			
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			
			AppConfig.getInstance();
			// Without MT_STOCK_WATCH both icon buttons are hidden and the title reaches the
			// secondary button; with it the title stops at the narrow icon button. Example:
			// feature present and shortcut 4 not primary gives flat, text, title, narrow icon,
			// icon and secondary from left to right.
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				iconButton.setVisibility(View.GONE);
				narrowIconButton.setVisibility(View.GONE);
				LayoutHelper.placeLeftOf(titleView, secondaryButton);
				return view;
			}
			
			LayoutHelper.placeLeftOf(titleView, narrowIconButton);
			return view;
			}
		// Reuses the title and the text, icon, plain and narrow icon buttons by ids 100, 102, 106,
		// 101 and 103, next to a new flat button and secondary button, and sets the title to the
		// watch list text.
		case 10:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = (Button)view.findViewById(101);
			Button narrowIconButton = (Button)view.findViewById(103);
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (plainButton != null)
			{
				((RelativeLayout)view).removeView(plainButton);
				plainButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			// The narrow icon button gets icon params with the width from
			// DensityUtils.dpToPx(context, 35f), narrower than the 50 used for the text button.
			if (narrowIconButton != null)
			{
				((RelativeLayout)view).removeView(narrowIconButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 35f);
				narrowIconButton.setLayoutParams(btnParams);
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			
			// The text button is shown unless shortcut 4 is primary.
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 4)))
			{
				textButton.setVisibility(View.VISIBLE);
			}
			else
			{
				textButton.setVisibility(View.GONE);
			}
			
			((RelativeLayout)view).addView(textButton);
			
			// On the end side the plain button sits left of the secondary button, and the narrow
			// icon button sits left of the plain button.
			LayoutHelper.placeLeftOf(plainButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(plainButton, 0, 5);
			plainButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(plainButton);
			
			// The narrow icon button is added back only when the view held one.
			if (narrowIconButton != null)
			{
				LayoutHelper.placeLeftOf(narrowIconButton, plainButton);
				LayoutHelper.setHorizontalMargins(narrowIconButton, 0, 5);
				narrowIconButton.setVisibility(View.VISIBLE);
				((RelativeLayout)view).addView(narrowIconButton);
			}
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			titleView.setText(context.getResources().getText(ActivityResources.string.watchListBarTitle));
			
			// With textButton gone, the title spans from the flat button to narrowIconButton. With
			// textButton shown, it spans from textButton to narrowIconButton.
			if (textButton.getVisibility() == View.GONE)
			{
				LayoutHelper.placeBetween(flatButton, narrowIconButton, titleView);
			}
			else if (textButton.getVisibility() == View.VISIBLE)
			{
				LayoutHelper.placeBetween(textButton, narrowIconButton, titleView);
			}
			
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			((RelativeLayout)view).addView(titleView);
			
			// The icon button is added back last and hidden, so it takes no space in this bar.
			iconButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(iconButton);
			return view;
			}
		// Uses the same reused children as type 10, but the text button is shown, the icon button
		// sits left of the secondary button and the narrow icon button sits left of the icon
		// button.
		case 11:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = (Button)view.findViewById(101);
			Button narrowIconButton = (Button)view.findViewById(103);
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (plainButton != null)
			{
				((RelativeLayout)view).removeView(plainButton);
				plainButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (narrowIconButton != null)
			{
				((RelativeLayout)view).removeView(narrowIconButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 35f);
				narrowIconButton.setLayoutParams(btnParams);
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(textButton);
			
			LayoutHelper.placeLeftOf(iconButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(iconButton, 0, 5);
			iconButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(iconButton);
			
			LayoutHelper.placeLeftOf(narrowIconButton, iconButton);
			LayoutHelper.setHorizontalMargins(narrowIconButton, 0, 5);
			narrowIconButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(narrowIconButton);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			
			// The title fills the space between the text button and the narrow icon button; the
			// plain button is added back after it, hidden.
			LayoutHelper.placeBetween(textButton, narrowIconButton, titleView);
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			((RelativeLayout)view).addView(titleView);
			
			plainButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(plainButton);
			return view;
			}
		// Differs from type 11 only on the start side: the text button is added back hidden and
		// the plain button is shown right after the flat button, so the title starts after the
		// plain button.
		case 12:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = (Button)view.findViewById(101);
			Button narrowIconButton = (Button)view.findViewById(103);
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (plainButton != null)
			{
				((RelativeLayout)view).removeView(plainButton);
				plainButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			if (narrowIconButton != null)
			{
				((RelativeLayout)view).removeView(narrowIconButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 35f);
				narrowIconButton.setLayoutParams(btnParams);
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			textButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(textButton);
			
			LayoutHelper.placeRightOf(flatButton, plainButton);
			LayoutHelper.setHorizontalMargins(plainButton, 5, 0);
			plainButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(plainButton);
			
			LayoutHelper.placeLeftOf(iconButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(iconButton, 0, 5);
			iconButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(iconButton);
			
			LayoutHelper.placeLeftOf(narrowIconButton, iconButton);
			LayoutHelper.setHorizontalMargins(narrowIconButton, 0, 5);
			narrowIconButton.setVisibility(View.VISIBLE);
			((RelativeLayout)view).addView(narrowIconButton);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			
			LayoutHelper.placeBetween(plainButton, narrowIconButton, titleView);
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			((RelativeLayout)view).addView(titleView);
			return view;
			}
		// Creates fresh children for a bar titled with the news text; this branch adds no
		// placement rules to the title view.
		case 13:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
		
			LayoutHelper.createTitleView(context, view).setText(context.getResources().getText(ActivityResources.string.newsBarTitle));
			
			// The back button is for the news page's own shortcut, 5. When it is primary, no text
			// button is created at all, rather than one that is hidden.
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 5)))
			{
				Button textButton = LayoutHelper.createTextButton(context, view);
				textButton.setVisibility(View.VISIBLE);
				LayoutHelper.placeRightOf(flatButton, textButton);
				LayoutHelper.setHorizontalMargins(textButton, 5, 0);
				textButton.setOnClickListener(clickListener);
			}
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			// The plain button shows only with the MT_NEWS_BUTTON feature; without it the bar
			// holds the flat button, the optional text button, the title and the secondary button.
			Button plainButton = LayoutHelper.createPlainButton(context, view);
			plainButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeLeftOf(plainButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(plainButton, 0, 5);
			plainButton.setOnClickListener(clickListener);
			
			AppConfig.getInstance();
			if (!AppConfig.getFeatures().contains("MT_NEWS_BUTTON"))
			{
				plainButton.setVisibility(View.GONE);
			}

			return view;
			}
		// Same shape as type 13, but with the shortcut bar title, shortcut 6 deciding the text
		// button, and no plain button.
		case 14:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
		
			LayoutHelper.createTitleView(context, view).setText(context.getResources().getText(ActivityResources.string.shortcutBarTitle));
			
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 6)))
			{
				Button textButton = LayoutHelper.createTextButton(context, view);
				textButton.setVisibility(View.VISIBLE);
				LayoutHelper.placeRightOf(flatButton, textButton);
				LayoutHelper.setHorizontalMargins(textButton, 5, 0);
				textButton.setOnClickListener(clickListener);
			}
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);

			return view;
			}
		// Creates a flat button, a title view whose text is not set in this branch, a secondary
		// button, and a hidden action button left of it.
		case 15:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
		
			LayoutHelper.createTitleView(context, view);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button actionButton = LayoutHelper.createActionButton(context, view);
			LayoutHelper.placeLeftOf(actionButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(actionButton, 0, 5);
			actionButton.setVisibility(View.GONE);
			// The action button reports to this object's onClick instead of clickListener, and
			// onClick acts only on ids 108 and 107.
			actionButton.setOnClickListener(this);
			return view;
			}
		// Reuses the title and the text and icon buttons by id. Text and icon are hidden, and the
		// title is centered in the bar rather than placed between buttons.
		case 16:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			// The text button is detached and hidden; this branch does not add it back, so only
			// the title and icon button return to the view.
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
				textButton.setVisibility(View.GONE);
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// CENTER_IN_PARENT centers the title both ways, so the title needs no start or end
			// anchor.
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, view.getId());
			titleView.setLayoutParams(titleParams);
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			((RelativeLayout)view).addView(titleView);
			
			iconButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(iconButton);
			return view;
			}
		// Creates a new text button, then detaches it like a reused child so that it carries icon
		// params when it is added back; the title and icon button come from the view by id.
		case 17:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			
			Button textButton = LayoutHelper.createTextButton(context, view);
			LayoutHelper.alignStart(textButton, view);
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setOnClickListener(clickListener);
			
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setVisibility(View.VISIBLE);
			textButton.setOnClickListener(clickListener);
			((RelativeLayout)view).addView(textButton);
			
			// The icon button is shown left of the secondary button and reports to clickListener,
			// and the title spans from the text button to the icon button.
			LayoutHelper.placeLeftOf(iconButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(iconButton, 0, 5);
			iconButton.setVisibility(View.VISIBLE);
			iconButton.setOnClickListener(clickListener);
			((RelativeLayout)view).addView(iconButton);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, view.getId());
			titleView.setLayoutParams(titleParams);
			
			LayoutHelper.placeBetween(textButton, iconButton, titleView);
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			((RelativeLayout)view).addView(titleView);
			return view;
			}
		// Like type 16, with a centered title and a hidden text button, but the icon button is
		// placed left of the secondary button before it is added back hidden.
		case 18:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = (TextView)view.findViewById(100);
			Button textButton = (Button)view.findViewById(102);
			Button iconButton = (Button)view.findViewById(106);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			if (titleView != null)
			{
				((RelativeLayout)view).removeView(titleView);
			}
			
			if (textButton != null)
			{
				((RelativeLayout)view).removeView(textButton);
				RelativeLayout.LayoutParams btnParams = LayoutHelper.createIconParams(context, view);
				btnParams.width = DensityUtils.dpToPx(context, 50f);
				textButton.setLayoutParams(btnParams);
				textButton.setVisibility(View.GONE);
			}
			
			if (iconButton != null)
			{
				((RelativeLayout)view).removeView(iconButton);
				iconButton.setLayoutParams(LayoutHelper.createIconParams(context, view));
			}
			
			LayoutHelper.placeLeftOf(iconButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(iconButton, 0, 5);
			iconButton.setVisibility(View.GONE);
			((RelativeLayout)view).addView(iconButton);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, view.getId());
			titleView.setLayoutParams(titleParams);
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			((RelativeLayout)view).addView(titleView);
			return view;
			}
		// Creates fresh children: a wide title from the text button to an action button left of
		// the secondary button, which stays hidden for this type.
		case 19:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
		
			TextView titleView = LayoutHelper.createWideTitleView(context, view);
		
			Button textButton = LayoutHelper.createTextButton(context, view);
			textButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setOnClickListener(clickListener);

			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button actionButton = LayoutHelper.createActionButton(context, view);
			LayoutHelper.placeLeftOf(actionButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(actionButton, 0, 5);
			actionButton.setOnClickListener(clickListener);
			actionButton.setVisibility(View.GONE);
			
			LayoutHelper.placeBetween(textButton, actionButton, titleView);
			return view;
			}
		// Same as type 19, except the action button starts shown and is hidden only when the
		// MT_TOP_RANK feature is missing.
		case 20:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
		
			TextView titleView = LayoutHelper.createWideTitleView(context, view);
		
			Button textButton = LayoutHelper.createTextButton(context, view);
			textButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setOnClickListener(clickListener);

			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button actionButton = LayoutHelper.createActionButton(context, view);
			actionButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeLeftOf(actionButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(actionButton, 0, 5);
			actionButton.setOnClickListener(clickListener);
			
			// The title is anchored to the action button before the feature check, so that anchor
			// stays the same whether the button ends up shown or hidden.
			LayoutHelper.placeBetween(textButton, actionButton, titleView);
			
			AppConfig.getInstance();
			if (!AppConfig.getFeatures().contains("MT_TOP_RANK"))
			{
				actionButton.setVisibility(View.GONE);
			}

			return view;
			}
		// Flat button, a title view whose text is not set here, a secondary button, and an action
		// button that shows only with the MT_AH_SHARES2 feature.
		case 21:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
		
			LayoutHelper.createTitleView(context, view);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button actionButton = LayoutHelper.createActionButton(context, view);
			actionButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeLeftOf(actionButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(actionButton, 0, 5);
			actionButton.setOnClickListener(clickListener);
			
			AppConfig.getInstance();
			if (!AppConfig.getFeatures().contains("MT_AH_SHARES2"))
			{
				actionButton.setVisibility(View.GONE);
			}
		
			return view;
			}
		// Builds a bar titled with the stock watch text: a flat button, an icon button right of
		// it, and a wide title up to the secondary button.
		case 22:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			Button iconButton;
			
			if (ShortcutOrder.isPrimary(Short.valueOf((short) 7)))
			{
				iconButton = LayoutHelper.createIconButton(context, view);
				iconButton.setVisibility(View.VISIBLE);
				LayoutHelper.placeRightOf(flatButton, iconButton);
				LayoutHelper.setHorizontalMargins(iconButton, 5, 0);
				iconButton.setOnClickListener(clickListener);
			}
			else
			{
				iconButton = LayoutHelper.createIconButton(context, view);
				iconButton.setVisibility(View.VISIBLE);
				LayoutHelper.setHorizontalMargins(iconButton, 5, 0);
				LayoutHelper.placeRightOf(flatButton, iconButton);
				iconButton.setOnClickListener(clickListener);
			}

			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			TextView titleView = LayoutHelper.createWideTitleView(context, view);
			titleView.setText(context.getResources().getText(ActivityResources.string.stockWatchBarTitle));
			
			// The title is anchored to the icon button before the feature check, so hiding the
			// icon for a missing MT_STOCK_WATCH keeps the same anchor.
			LayoutHelper.placeBetween(iconButton, secondaryButton, titleView);
			
			AppConfig.getInstance();
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				iconButton.setVisibility(View.GONE);
			}
			
			return view;
			}
		// Places the back title between the flat button and the secondary button, or after a text
		// button when shortcut 8 is not primary.
		case 23:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			TextView titleView = LayoutHelper.createWideTitleView(context, view);
			titleView.setText(context.getResources().getText(ActivityResources.string.backBarTitle));
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.VISIBLE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			// When shortcut 8 is primary no text button is created and the method returns here.
			// Example: isPrimary for 8 returning false adds a text button right of the flat button
			// and moves the title's start to that button.
			if (ShortcutOrder.isPrimary(Short.valueOf((short) 8)))
			{
				LayoutHelper.placeBetween(flatButton, secondaryButton, titleView);
				return view;
			}
			
			Button textButton = LayoutHelper.createTextButton(context, view);
			textButton.setVisibility(View.VISIBLE);
			LayoutHelper.placeRightOf(flatButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setOnClickListener(clickListener);
			
			LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
			return view;
			}
		// Adds only a titled view. When shortcut 9 is not primary, break hands control to the code
		// after the switch; when it is primary the bar holds only the title.
		case 24:
			LayoutHelper.createTitleView(context, view).setText(context.getResources().getText(ActivityResources.string.textButtonBarTitle));
			
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 9)))
			{
				break;
			}
			
			return view;
		// Same as type 24, with its own title and shortcut 10 deciding whether the text button
		// after the switch is added.
		case 26:
			LayoutHelper.createTitleView(context, view).setText(context.getResources().getText(ActivityResources.string.secondTextButtonBarTitle));
			
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 10)))
			{
				break;
			}
			
			return view;
		// Adds only a flat button and a title with the flat button bar text.
		case 27:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
		
			LayoutHelper.createTitleView(context, view).setText(context.getResources().getText(ActivityResources.string.flatButtonBarTitle));
			
			return view;
			}
		// Chooses the title text from the account's market types, then breaks unconditionally, so
		// this type always gets the start-aligned text button after the switch.
		case 29:
		{
			TextView titleView = LayoutHelper.createTitleView(context, view);
			
			// Both MT_CCOG and MT_CCOG_SZ give the combined title, exactly one of them gives its
			// own title, and neither sets no text here.
			if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
			{
				titleView.setText(context.getResources().getText(ActivityResources.string.ccogAndSzBarTitle));
			}
			else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
			{
				titleView.setText(context.getResources().getText(ActivityResources.string.ccogBarTitle));
			}
			else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
			{
				titleView.setText(context.getResources().getText(ActivityResources.string.ccogSzBarTitle));
			}
			
			break;
			}
		// Follows type 2, but the icon and secondary buttons start hidden, so the bar shows the
		// flat and label buttons, the optional text button and the title.
		case 30:
		{
			Button flatButton = LayoutHelper.createFlatButton(context, view);
			LayoutHelper.alignStart(flatButton, view);
			LayoutHelper.setHorizontalMargins(flatButton, 5, 0);
			flatButton.setOnClickListener(this);
			
			Button labelButton = LayoutHelper.createLabelButton(context, view);
			LayoutHelper.placeRightOf(flatButton, labelButton);
			LayoutHelper.setHorizontalMargins(labelButton, 5, 0);
			labelButton.setText(ActivityResources.string.labelButtonText);
			labelButton.setOnClickListener(clickListener);
			
			TextView titleView = LayoutHelper.createTitleView(context, view);
			titleView.setText(context.getResources().getText(ActivityResources.string.labelBarTitle));
			
			Button textButton = LayoutHelper.createTextButton(context, view);
			LayoutHelper.placeRightOf(labelButton, textButton);
			LayoutHelper.setHorizontalMargins(textButton, 5, 0);
			textButton.setOnClickListener(clickListener);
			
			if (!ShortcutOrder.isPrimary(Short.valueOf((short) 2)))
			{
				textButton.setVisibility(View.VISIBLE);
			}
			else
			{
				textButton.setVisibility(View.GONE);
			}
			
			Button iconButton = LayoutHelper.createIconButton(context, view);
			iconButton.setVisibility(View.GONE);
			
			if (textButton.getVisibility() == View.VISIBLE)
			{
				LayoutHelper.placeRightOf(textButton, iconButton);
			}
			else if (textButton.getVisibility() == View.GONE)
			{
				LayoutHelper.placeRightOf(labelButton, iconButton);
			}
			LayoutHelper.setHorizontalMargins(iconButton, 5, 0);
			iconButton.setOnClickListener(clickListener);
			
			Button secondaryButton = LayoutHelper.createSecondaryButton(context, view);
			secondaryButton.setVisibility(View.GONE);
			LayoutHelper.alignEnd(secondaryButton, view);
			LayoutHelper.setHorizontalMargins(secondaryButton, 0, 5);
			secondaryButton.setOnClickListener(this);
			
			Button plainButton = LayoutHelper.createPlainButton(context, view);
			plainButton.setVisibility(View.GONE);
			LayoutHelper.placeLeftOf(plainButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(plainButton, 0, 5);
			plainButton.setOnClickListener(clickListener);
			
			Button actionButton = LayoutHelper.createActionButton(context, view);
			actionButton.setVisibility(View.GONE);
			LayoutHelper.placeLeftOf(actionButton, secondaryButton);
			LayoutHelper.setHorizontalMargins(actionButton, 0, 5);
			actionButton.setOnClickListener(clickListener);
			
			AppConfig.getInstance();
			
			// The same title rules as type 2 apply even though the secondary button is hidden.
			// Example: MT_STOCK_WATCH present and shortcut 2 primary anchor the title between the
			// hidden icon button and the hidden secondary button.
			if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
			{
				iconButton.setVisibility(View.GONE);
				
				if (textButton.getVisibility() == View.VISIBLE)
				{
					LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
					LayoutHelper.setHorizontalMargins(titleView, 5, 5);
					return view;
				}
				LayoutHelper.placeBetween(labelButton, secondaryButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				return view;
			}
			
			if (textButton.getVisibility() == View.VISIBLE)
			{
				LayoutHelper.placeBetween(textButton, secondaryButton, titleView);
				LayoutHelper.setHorizontalMargins(titleView, 5, 5);
				return view;
			}
			LayoutHelper.placeBetween(iconButton, secondaryButton, titleView);
			LayoutHelper.setHorizontalMargins(titleView, 5, 5);
			return view;
			}
		// Any unlisted type, including 25 and 28, returns view with nothing added.
		default:
			return view;
		}	
		
		// Service types that break out of the switch get a text button at the start of the bar
		Button textButton = LayoutHelper.createTextButton(context, view);
		// Only types 24 and 26, when their shortcut is not primary, and type 29 reach this point;
		// the button reports to clickListener.
		textButton.setVisibility(View.VISIBLE);
		
		LayoutHelper.alignStart(textButton, view);
		LayoutHelper.setHorizontalMargins(textButton, 5, 0);
		textButton.setOnClickListener(clickListener);
		
		return view;
	}

	/**
	 * Handles clicks from the buttons given this object as listener: id 108 opens a disclaimer
	 * dialog and id 107 opens a logout dialog. Any other id, such as the action button of type 15
	 * unless it has one of these ids, does nothing.
	 */
	@Override
	public final void onClick(View view)
	{
		if (view.getId() == 108)
		{
			// The dialog is built on the context stored in SharedDataStore under
			// STREAMER_TAB_ACTIVITY_CONTEXT, not on the clicked view's context; the cast needs the
			// stored value to be a Context, and a null entry opens nothing.
			Context context = (Context)SharedDataStore.getInstance().get("STREAMER_TAB_ACTIVITY_CONTEXT");
			if (context != null)
			{
				DisclaimerDialog disclaimerDialog = new DisclaimerDialog(context);
				disclaimerDialog.show();
			}
		}
		else if (view.getId() == 107)
		{
			// The logout branch reads the same stored context as the disclaimer branch and
			// likewise opens nothing when it is null.
			Context context = (Context)SharedDataStore.getInstance().get("STREAMER_TAB_ACTIVITY_CONTEXT");
			if (context != null)
			{
				// Exceptions thrown while creating or showing the logout dialog are printed and
				// not rethrown, so the click returns normally.
				try
				{
					LogoutDialog confirmDialog = new LogoutDialog(context);
					confirmDialog.show();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	} 
}
