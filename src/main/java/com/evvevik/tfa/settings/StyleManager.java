/*
 * Holds one eagerly created registry from StyleTarget to ResourceStyle and copies a registered
 * style onto Android views. setStyle fills the map, hasStyle tells whether a target has an entry,
 * and each apply method reads the entry and sets a background and, for buttons and text fields, a
 * text colour. A style's drawable type picks between a background resource and a plain colour, and
 * its colour type picks between a ColorStateList and a colour resource; other type values leave
 * the view unchanged. Callers check hasStyle first, because the apply methods use the looked-up
 * style without a null test.
 */
package com.evvevik.tfa.settings;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvevik.tfa.type.StyleTarget;
import com.evvevik.tfa.model.ResourceStyle;

import java.util.HashMap;

public final class StyleManager
{
    /**
     * Built at class load, so getInstance never returns null.
     */
    private static final StyleManager instance = new StyleManager();
    
    public static final StyleManager getInstance()
    {
        return instance;
    }
    
    /**
     * A later setStyle for the same target replaces the earlier style.
     */
    protected HashMap<StyleTarget, ResourceStyle> styleMap = new HashMap<StyleTarget, ResourceStyle>();
    
    private StyleManager()
    {
        
    }
    
    public final boolean hasStyle(StyleTarget target)
    {
        return styleMap.containsKey(target);
    }
    
    public final void setStyle(StyleTarget target, ResourceStyle style)
    {
        styleMap.put(target, style);
    }
    
    /**
     * Only the background is styled for layouts; no text colour applies.
     */
    public final void applyLayoutStyle(LinearLayout layout, StyleTarget target)
    {
        boolean styleSet = false;
        
        if( styleMap != null )
        {
            // Null for an unregistered target, and the next line dereferences it, which is why
            // callers check hasStyle first.
            ResourceStyle style = styleMap.get(target);
            
            styleSet = style.isDrawableSet();
            
            if( styleSet )
            {
                switch( style.getDrawableType() )
                {
                    case DRAWABLE:
                        // DRAWABLE: the style's drawable resource becomes the background.
                        layout.setBackgroundResource(style.getDrawableRes());
                        break;
                        
                    case COLOR:
                        // COLOR: the int from getTextColorRes() is passed straight to
                        // setBackgroundColor.
                        layout.setBackgroundColor(style.getTextColorRes());
                        break;
                        
                    default:
                        
                }
            }
        }
    }
    
    public final void applyEditTextStyle(EditText edittext, StyleTarget target)
    {
        boolean styleSet = false;
        
        if( styleMap != null )
        {
            ResourceStyle style = styleMap.get(target);
            
            // styleSet starts false, so this OR leaves it equal to isDrawableSet().
            styleSet |= style.isDrawableSet();
            
            if( styleSet )
            {
                switch( style.getDrawableType() )
                {
                    case DRAWABLE:
                        edittext.setBackgroundResource(style.getDrawableRes());
                        break;
                        
                    case COLOR:
                        edittext.setBackgroundColor(style.getTextColorRes());
                        break;
                        
                    default:
                        
                }
            }
            
            // Text colour is decided apart from the background, so a style can set either, both or
            // neither.
            styleSet = style.isColorSet();
            
            if( styleSet )
            {
                switch( style.getColorType() )
                {
                    case DRAWABLE:
                        // Colour type DRAWABLE means a ColorStateList, so the text colour can
                        // change with the view's state.
                        edittext.setTextColor(style.getColorStateList());
                        break;
                        
                    case COLOR:
                        // Colour type COLOR holds a resource id, resolved through the view's
                        // Resources before it is applied.
                        edittext.setTextColor(edittext.getResources().getColor(style.getColorRes()));
                        break;
                        
                    default:
                        
                }
            }
        }
    }
    
    /**
     * Same two steps as applyEditTextStyle: background first, then text colour.
     */
    public final void applyButtonStyle(Button button, StyleTarget target)
    {
        boolean styleSet = false;
        
        if( styleMap != null )
        {
            ResourceStyle style = styleMap.get(target);
            
            styleSet = style.isDrawableSet();
            
            if( styleSet )
            {
                switch( style.getDrawableType() )
                {
                    case DRAWABLE:
                        button.setBackgroundResource(style.getDrawableRes());
                        break;
                        
                    case COLOR:
                        button.setBackgroundColor(style.getTextColorRes());
                        break;
                        
                    default:
                        
                }
            }
            
            styleSet = style.isColorSet();
            
            if( styleSet )
            {
                switch( style.getColorType() )
                {
                    case DRAWABLE:
                        button.setTextColor(style.getColorStateList());
                        break;
                        
                    case COLOR:
                        button.setTextColor(button.getResources().getColor(style.getColorRes()));
                        break;
                        
                    default:
                        
                }
            }
        }
    }
    
    /**
     * For images the DRAWABLE case replaces the image content itself, while COLOR sets the
     * background behind it.
     */
    public final void applyImageStyle(ImageView image, StyleTarget target)
    {
        if( styleMap != null )
        {
            ResourceStyle style = styleMap.get(target);
            
            if( style.isDrawableSet() )
            {
                switch( style.getDrawableType() )
                {
                    case DRAWABLE:
                        image.setImageResource(style.getDrawableRes());
                        break;
                        
                    case COLOR:
                        image.setBackgroundColor(style.getTextColorRes());
                        break;
                        
                    default:
                        
                }
            }
        }
    }
}
