// Small working replacement for the goodayapps AvatarView library (not served): the kinds of
// volumetric shading the AvatarView stand-in draws over its circle.
package com.goodayapps.widget;

public final class AvatarDrawable {
    private AvatarDrawable() {
    }

    public enum VolumetricType {
        NONE, ALL, DRAWABLE, PLACEHOLDER
    }
}
