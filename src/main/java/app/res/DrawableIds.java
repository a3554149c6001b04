/*
 * Exposes the icon drawable resource id as a static constant.
 */
package app.res;

import com.dradanex.R;

public abstract class DrawableIds {
    public static final int iconRes     = R.drawable.icon;
};
