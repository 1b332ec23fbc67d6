// Stand-in for the 2D engine: a menu item shown by images (normal, selected, disabled) held as
// its children; its size is the normal image's.
package org.cocos2d.e;

import org.cocos2d.f.h;

public class d extends c {
	private h normal, pressed, disabled;

	public d(h normalImage, h selectedImage, h disabledImage, h target, String selector) {
		super(target, selector);
		a(normalImage);
		b(selectedImage);
		setDisabledSprite(disabledImage);
	}

	public static d a(h normalImage, h selectedImage, h target, String selector) {
		return new d(normalImage, selectedImage, null, target, selector);
	}

	public void a(h image) {
		normal = swap(normal, image);
		if (image != null)
			contentSize_ = image.getContentSize();
	}

	public void b(h image) {
		pressed = swap(pressed, image);
	}

	public void setDisabledSprite(h image) {
		disabled = swap(disabled, image);
	}

	private h swap(h old, h image) {
		if (old != null && old != image)
			old.removeFromParentAndCleanup(true);
		if (image != null && image.getParent() != this) {
			image.setAnchorPoint(0, 0);
			image.setPosition(0, 0);
			addChild(image);
		}
		showImage();
		return image;
	}

	private void showImage() {
		h shown = !e_2 && disabled != null ? disabled : selected && pressed != null ? pressed : normal;
		for (h image : new h[] { normal, pressed, disabled })
			if (image != null)
				image.setVisible(false);
		if (shown != null)
			shown.setVisible(true);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		showImage();
	}

	@Override
	public void a() {
		super.a();
		showImage();
	}

	@Override
	public void b() {
		super.b();
		showImage();
	}
}
