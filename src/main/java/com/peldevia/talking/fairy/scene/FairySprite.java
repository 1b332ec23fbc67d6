package com.peldevia.talking.fairy.scene;

import com.peldevia.talking.fairy.action.AnimationTable;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.action.TextureSprite;

import org.cocos2d.a.i;
import org.cocos2d.f.h;

/**
 * Shows the fairy: each frame, while active, it advances FairyController and shows the frame it
 * gives. Entering the scene starts the prologue.
 */
public class FairySprite extends h implements i {
	private TextureSprite frame;
	private boolean active = true;

	public void setActive(boolean active) {
		this.active = active;
	}

	public void a(float dt) {
		if (!active)
			return;
		FairyController controller = FairyController.getInstance();
		controller.update(dt);
		String path = controller.nextFramePath();
		if (frame == null) {
			frame = TextureSprite.create(path);
			frame.setPosition(240, 400);
			addChild(frame);
		} else {
			frame.changeTexture(path);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		FairyController.getInstance().startAction(AnimationTable.getAnimation(1));
		scheduleUpdate();
	}
}
