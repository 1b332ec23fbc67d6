package com.peldevia.talking.fairy.scene;

import com.peldevia.talking.fairy.action.AnimationTable;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.action.TextureSprite;

import org.cocos2d.f.h;

/**
 * Shows the fairy: 20 times a second, while active, it advances FairyController and shows the
 * frame it gives. Entering the scene starts the prologue.
 */
public class FairySprite extends h {
	private TextureSprite frame;
	private boolean active = true;

	public void setActive(boolean active) {
		this.active = active;
	}

	public void tick(float dt) {
		if (!active)
			return;
		FairyController controller = FairyController.getInstance();
		controller.update(dt);
		String path = controller.nextFramePath();
		if (frame == null) {
			frame = TextureSprite.create(path);
			// drawn from its origin at half size (AssetTextureLoader): scaled by 2 it covers the scene
			frame.setScale(2);
			addChild(frame);
		} else {
			frame.changeTexture(path);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		FairyController.getInstance().startAction(AnimationTable.getAnimation(1));
		schedule("tick", 1 / 20f);
	}
}
