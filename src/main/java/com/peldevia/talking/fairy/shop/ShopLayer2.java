/*
 * Builds a shop screen with a coin bar and five list rows, and opens a horizontally paged item
 * view when a row's arrow is tapped. Item ownership lives in the shared GameConfig slot arrays,
 * where -1 means not owned, 0 means owned and off, and 1 means owned and on. buildSubPage reads
 * these arrays to draw each page, and ccsPay buys or toggles an item through updateSelection,
 * which writes the array and may rebuild the page. The touch handlers drag the list vertically or
 * the pages horizontally, settling on currentPage when the finger lifts. Once the coin purchase
 * panel opens, the locked flag makes every touch and button handler return without acting.
 */
package com.peldevia.talking.fairy.shop;

import android.view.MotionEvent;

import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.action.FairyController;
import com.peldevia.talking.fairy.game.board.ScoreHolder;
import com.peldevia.talking.fairy.main.MainActivity;
import com.peldevia.talking.fairy.manager.AdManager;
import com.peldevia.talking.fairy.manager.PreferenceStore;

import org.cocos2d.a.c.k;
import org.cocos2d.f.h;
import org.cocos2d.f.j;
import org.cocos2d.k.i;

public class ShopLayer2 extends org.cocos2d.d.a_2 {
	h shopContainer;
	org.cocos2d.k.d lastTouchPoint;
	h itemContainer;
	org.cocos2d.f.d coinLabel;
	org.cocos2d.f.d pageLabel;
	/**
	 * Set between touch began and ended, so a second touch that begins while one is active is
	 * rejected.
	 */
	boolean touching = false;
	/**
	 * Chooses the drag mode: horizontal paging of itemContainer when true, vertical scrolling of
	 * shopContainer when false.
	 */
	boolean subPageOpen = false;
	org.cocos2d.d.a_2 subPageLayer = null;
	/**
	 * One-based index of the page shown in the sub page; the snap target x is -480 * (currentPage
	 * - 1).
	 */
	int currentPage = 1;
	int pageCount = 5;
	/**
	 * Set by ccsPurchase; every handler below checks it first.
	 */
	boolean locked = false;
	/**
	 * Holds only the MY DRESS row overlay, so updateArrowLock never affects the permanently
	 * disabled first row.
	 */
	j lockOverlay = null;
	ScaleButton arrowItem = null;
	/**
	 * Indexed by item type (1 voice, 2 home, 3 props), so index 0 and index 4 are never read as a
	 * price by the pay code.
	 */
	final ScoreHolder[] prices = { new ScoreHolder(0),
			new ScoreHolder(9999), new ScoreHolder(4999),
			new ScoreHolder(999), new ScoreHolder(0) };
	/**
	 * The first component is used as the x extent and the second as the y extent throughout this
	 * class.
	 */
	org.cocos2d.k.f screenSize = org.cocos2d.k.f.a(480.0f, 800.0f);

	public static org.cocos2d.d.c createScene() {
		org.cocos2d.d.c scene = org.cocos2d.d.c.g();
		org.cocos2d.d.a_2 layer = new ShopLayer2(org.cocos2d.k.j.a(125, 125, 125, 255));
		// The layer is added at z order 0 with tag 100.
		scene.addChild(layer, 0, 100);
		return scene;
	}

	public ShopLayer2(org.cocos2d.k.j color) {
		super(color);

		// Coin display
		j coinSprite = j.a("sprite_coin.png", true);
		coinSprite.setPosition(screenSize.a / 2, this.screenSize.b
				- coinSprite.getContentSize().b * 0.48f);
		this.addChild(coinSprite, 2);
		j coinBg = j.a("coin_bg.png", true);
		coinBg.setPosition(coinSprite.getContentSize().a * 0.22f,
				coinSprite.getContentSize().b / 2);
		coinSprite.addChild(coinBg);
		this.coinLabel = org.cocos2d.f.d.a(
				GameConfig.coins.getScore() + "",
				GameConfig.defaultFontName, 40);
		this.coinLabel.setPosition(coinBg.getBoundingBox().b.a * 0.4f,
				coinBg.getBoundingBox().b.b * 0.5f);
		coinBg.addChild(this.coinLabel);
		j coinText = j.a("jb.png", true);
		coinText.setPosition(coinBg.getContentSize().a - coinText.getContentSize().a * 0.7f,
				coinBg.getContentSize().b / 2);
		coinBg.addChild(coinText);
		ScaleButton closeBtn = ScaleButton.create(
				j.a("btn_close.png", true), this, "ccsClose");
		closeBtn.setPosition(coinSprite.getContentSize().a * 0.9f,
				coinSprite.getContentSize().b / 2);
		ScaleButton buyBtn = ScaleButton.create(
				j.a("coin_logo.png", true), this, "ccsPurchase");
		buyBtn.setPosition(coinBg.getPosition().a + coinBg.getContentSize().a
				* 0.5f + buyBtn.getContentSize().a * 0.37f,
				coinSprite.getContentSize().b / 2);
		// The coin logo button, which opens the purchase panel, is hidden unless GameConfig.paid
		// is true.
		if (!GameConfig.paid) {
			buyBtn.setVisible(false);
		}
		org.cocos2d.e.a_2 btnMenu = org.cocos2d.e.a_2.a(closeBtn, buyBtn);
		btnMenu.setAnchorPoint(0.0f, 0.0f);
		btnMenu.setPosition(0.0f, 0.0f);
		coinSprite.addChild(btnMenu);

		// Shop container
		shopContainer = h.node();
		addChild(shopContainer);
		// Starts at the lower end of the range that ccTouchesMoved keeps the list inside (-39 to
		// 0).
		shopContainer.setPosition(0, -39);

		// Build shop list
		String[] labels = { "ACCESSORIES", "DIACRITICAL", "HOME", "PROPS",
				"MY DRESS" };
		// Rows stack upward from the bottom: row n sits at y = h/2 + h*n, so row 0 (ACCESSORIES)
		// is lowest and row 4 (MY DRESS) is highest.
		for (int row = 0; row < 5; row++) {
			j bg = j.a("shop_bg.png", true);
			bg.setPosition(this.screenSize.a / 2, bg.getContentSize().b / 2
					+ bg.getContentSize().b * row);
			shopContainer.addChild(bg);
			j icon = j.a(
					String.format("shop_%d.png", row), true);
			icon.setPosition(bg.getContentSize().a * 0.2f,
					bg.getContentSize().b / 2);
			bg.addChild(icon);
			org.cocos2d.f.d label = org.cocos2d.f.d.a(labels[row], GameConfig.fontName, 25);
			label.setPosition(bg.getContentSize().a * 0.58f,
					bg.getContentSize().b * 0.5f);
			bg.addChild(label, 2);
			label.setColor(i.g);
			ScaleButton arrowBtn = ScaleButton.create(
					j.a("shop_arrow.png", true), this,
					"ccsArrow");
			// The row index becomes the tag, and ccsArrow passes it to buildSubPage as the page
			// type: 1 voices, 2 home, 3 props, 4 all owned items.
			arrowBtn.setTag(row);
			arrowBtn.setPosition(bg.getContentSize().a * 0.9f,
					bg.getContentSize().b / 2);
			org.cocos2d.e.a_2 menu = org.cocos2d.e.a_2.a(arrowBtn);
			menu.setPosition(0, 0);
			bg.addChild(menu);
			// Row 0 is always disabled and overlaid; its overlay lives in a local variable and is
			// never stored.
			if (row == 0) {
				arrowBtn.setEnabled(false);
				j lockOverlay = j.a("shop_arrow_un.png", true);
				bg.addChild(lockOverlay);
				lockOverlay.setPosition(icon.getPosition());
			} else if (row == 4) {
				boolean hasItems = false;
				for (int slot = 0; slot < GameConfig.propSlots.length; slot++) {
					if (GameConfig.propSlots[slot] != -1) {
						hasItems = true;
						break;
					}
				}
				if (!hasItems) {
					for (int slot = 0; slot < GameConfig.homeSlots.length; slot++) {
						if (GameConfig.homeSlots[slot] != -1) {
							hasItems = true;
							break;
						}
					}
				}
				if (!hasItems) {
					for (int slot = 0; slot < GameConfig.voiceSlots.length; slot++) {
						if (GameConfig.voiceSlots[slot] != -1) {
							hasItems = true;
							break;
						}
					}
				}
				if (!hasItems) {
					arrowBtn.setEnabled(false);
					j lockOverlay = j.a("shop_arrow_un.png", true);
					bg.addChild(lockOverlay);
					lockOverlay.setPosition(icon.getPosition());
					// Kept so updateArrowLock can enable this row after the first successful
					// purchase.
					arrowItem = arrowBtn;
					this.lockOverlay = lockOverlay;
				}
			}
		}
	}

	/**
	 * Redraws the open sub page after a slot changes, keeping the user on the same page.
	 * buildSubPage resets currentPage to 1 and creates a new container at the origin, so the old
	 * position and page are captured first and restored afterwards.
	 */
	public void rebuildSubPage(int page) {
		// Save container position
		org.cocos2d.k.d savedPos = this.itemContainer.getPosition();
		int savedPage = this.currentPage;

		// Rebuild
		this.subPageLayer.removeFromParentAndCleanup(true);
		this.buildSubPage(page);

		// Restore position
		this.itemContainer.setPosition(savedPos);
		this.currentPage = savedPage;
		this.pageLabel.a(String.format(
				"%d/%d", savedPage, this.pageCount));
	}

	/**
	 * Writes val into the slot array picked by type (3 props, 2 home, anything else voices), then
	 * applies side effects. selTag is the page type to rebuild, which is 4 when the change comes
	 * from the MY DRESS page, so that page is redrawn rather than the item's own type.
	 */
	public void updateSelection(int selTag, int type, int index, int val) {
		(type == 3 ? GameConfig.propSlots : type == 2 ? GameConfig.homeSlots : GameConfig.voiceSlots)[index] = val;
		if (val == 1) {
			if (type == 2 && this.itemContainer != null) {
				GameConfig.selectedHome = index;
				this.rebuildSubPage(selTag);
			} else if (type == 1 && this.itemContainer != null) {
				GameConfig.selectedVoice = index;
				FairyController.getInstance().applyPitchSettings();
				for (int i = 0; i < GameConfig.voiceSlots.length; i++) {
					if (i != index && GameConfig.voiceSlots[i] == 1) {
						GameConfig.voiceSlots[i] = 0;
					}
				}
				this.rebuildSubPage(selTag);
				return;
			}
		} else if (val == 0) {
			if (type == 2 && this.itemContainer != null) {
				GameConfig.selectedHome = -1;
				this.rebuildSubPage(selTag);
			} else if (type == 1) {
				GameConfig.selectedVoice = -1;
				FairyController.getInstance().applyPitchSettings();
			}
		}
	}

	public void updateCoinLabel() {
		this.coinLabel.a(GameConfig.coins.getScore() + "");
	}

	/**
	 * Sets up the paged item view on a new layer, with one page per slot placed 480 apart along x.
	 * Each page shows an icon, a price or toggle button and a name. Page type 4 lists only owned
	 * items, taking props first, then home, then voices.
	 */
	public void buildSubPage(int pageType) {
		this.subPageOpen = true;
		this.subPageLayer = org.cocos2d.d.a_2.a(org.cocos2d.k.j
				.a(125, 125, 125, 255));
		this.addChild(this.subPageLayer);
		this.subPageLayer.setPosition(0.0f, 0.0f);
		this.itemContainer = h.node();
		this.subPageLayer.addChild(this.itemContainer);

		// Determine count
		if (pageType == 3) {
			this.pageCount = GameConfig.propSlots.length;
		} else if (pageType == 2) {
			this.pageCount = GameConfig.homeSlots.length;
		} else if (pageType == 1) {
			this.pageCount = GameConfig.voiceSlots.length;
		} else if (pageType == 4) {
			// For MY DRESS the page count is the number of owned slots across all three arrays;
			// zero owned gives zero pages.
			int count = 0;
			for (int i = 0; i < GameConfig.propSlots.length; i++) {
				if (GameConfig.propSlots[i] != -1)
					count++;
			}
			for (int i = 0; i < GameConfig.homeSlots.length; i++) {
				if (GameConfig.homeSlots[i] != -1)
					count++;
			}
			for (int i = 0; i < GameConfig.voiceSlots.length; i++) {
				if (GameConfig.voiceSlots[i] != -1)
					count++;
			}
			this.pageCount = count;
		}

		this.currentPage = 1;

		// Page indicator bar
		j coinSprite = j.a("sprite_coin.png", true);
		coinSprite.setPosition(this.screenSize.a / 2,
				coinSprite.getContentSize().b * 0.48f);
		this.subPageLayer.addChild(coinSprite);
		ScaleButton leftArrow = ScaleButton.create(
				j.a("shop_arrow.png", true), this,
				"ccsPayArrow");
		leftArrow.setPosition(coinSprite.getContentSize().a * 0.1f,
				coinSprite.getContentSize().b / 2);
		// Tag 1 is used for back and tag 2 for forward in ccsPayArrow; the back button reuses the
		// same image turned 180 degrees.
		leftArrow.setTag(1);
		leftArrow.setRotation(180.0f);
		ScaleButton rightArrow = ScaleButton.create(
				j.a("shop_arrow.png", true), this,
				"ccsPayArrow");
		rightArrow.setPosition(coinSprite.getContentSize().a * 0.9f,
				coinSprite.getContentSize().b / 2);
		rightArrow.setTag(2);
		org.cocos2d.e.a_2 arrowMenu = org.cocos2d.e.a_2.a(leftArrow, rightArrow);
		arrowMenu.setAnchorPoint(0.0f, 0.0f);
		arrowMenu.setPosition(0.0f, 0.0f);
		coinSprite.addChild(arrowMenu);
		this.pageLabel = org.cocos2d.f.d.a(
				String.format("%d/%d", this.currentPage, this.pageCount),
				GameConfig.defaultFontName, 40);
		this.pageLabel.setPosition(coinSprite.getContentSize().a * 0.5f,
				coinSprite.getContentSize().b * 0.5f);
		coinSprite.addChild(this.pageLabel, 2);

		// Build pages
		int scanIndex = -1;
		for (int page = 0; page < this.pageCount; page++) {
			scanIndex++;
			int realType = pageType;
			int realIndex = page;

			j pageNode = j.a("");
			this.itemContainer.addChild(pageNode);
			pageNode.setPosition(this.screenSize.a * page, 0);

			if (pageType == 3) {
				j icon = j.a(String.format(
						"props_%d.png", page));
				icon.setPosition(this.screenSize.a / 2,
						this.screenSize.b * 0.5f);
				pageNode.addChild(icon);
			} else if (pageType == 1) {
				j icon = j.a(
						"soundlogo.png", true);
				icon.setPosition(icon.getBoundingBox().b.a / 2,
						this.screenSize.b * 0.6f);
				pageNode.addChild(icon);
			} else if (pageType == 2) {
				j icon = j.a("BG2.jpg");
				icon.setPosition(this.screenSize.a / 2, this.screenSize.b / 2);
				pageNode.addChild(icon);
			} else if (pageType == 4) {
				int totalCount = GameConfig.propSlots.length + GameConfig.homeSlots.length;

				// Walk through props, then home, then voices to the next owned item
				for (; scanIndex < GameConfig.propSlots.length; scanIndex++) {
					if (GameConfig.propSlots[scanIndex] != -1) {
						j icon = j.a(String.format(
								"props_%d.png", scanIndex));
						icon.setPosition(this.screenSize.a / 2,
								this.screenSize.b * 0.5f);
						pageNode.addChild(icon);
						realType = 3;
						realIndex = scanIndex;
						break;
					}
				}

				// This is entered only if the props loop ran past its end; unowned home slots
				// advance scanIndex so that the voice check below sees the right position.
				if (scanIndex >= GameConfig.propSlots.length && scanIndex < totalCount) {
					for (int slot = scanIndex - GameConfig.propSlots.length; slot < GameConfig.homeSlots.length; slot++) {
						if (GameConfig.homeSlots[slot] != -1) {
							j icon = j
									.a("BG2.jpg");
							icon.setPosition(
									icon.getBoundingBox().b.a / 2,
									this.screenSize.b * 0.5f);
							pageNode.addChild(icon);
							scanIndex = GameConfig.propSlots.length + slot;
							realType = 2;
							realIndex = slot;
							break;
						}
						scanIndex++;
					}
				}

				// Voice slot = scanIndex - (P + H), so each voice page resumes right after the
				// previous match.
				if (scanIndex >= totalCount) {
					for (int slot = scanIndex - totalCount; slot < GameConfig.voiceSlots.length; slot++) {
						if (GameConfig.voiceSlots[slot] != -1) {
							j icon = j.a(
									"soundlogo.png", true);
							icon.setPosition(
									icon.getBoundingBox().b.a / 2,
									this.screenSize.b * 0.6f);
							pageNode.addChild(icon);
							realType = 1;
							realIndex = slot;
							scanIndex = slot + totalCount;
							break;
						}
						scanIndex++;
					}
				}
			}

			// Price panel
			j pricePanel = j.a(
					"princebg.png", true);
			pricePanel.setPosition(this.screenSize.a / 2,
					this.screenSize.b * 0.3f);
			pageNode.addChild(pricePanel);

			// Price / toggle button
			int val = -1;
			String itemName = "";
			if (realType == 3) {
				val = GameConfig.propSlots[realIndex];
				itemName = GameConfig.propNames[realIndex];
			} else if (realType == 2) {
				val = GameConfig.homeSlots[realIndex];
				itemName = GameConfig.homeNames[realIndex];
			} else if (realType == 1) {
				val = GameConfig.voiceSlots[realIndex];
				itemName = GameConfig.voiceNames[realIndex];
			}
			j payBg = j.a(
					"price_btn.png", true);
			if (val == 1) {
				payBg = j.a("toggle_on.png", true);
			} else if (val == 0) {
				payBg = j
						.a("toggle_off.png", true);
			}
			org.cocos2d.e.d payBtn = org.cocos2d.e.d.a(payBg,
					payBg, this, "ccsPay");
			payBtn.setPosition(pricePanel.getContentSize().a * 0.5f,
					pricePanel.getContentSize().b * 0.25f);
			// The button tag packs type and index as type*10 + index, for example props 7 becomes
			// 37. The index must stay below 10 for ccsPay to split the tag back correctly.
			payBtn.setTag(realType * 10 + realIndex);
			if (pageType == 4) {
				// On MY DRESS pages, 400 is added so ccsPay can recover 4 as the page to rebuild;
				// for example, home 3 becomes 423.
				payBtn.setTag(realIndex + (realType * 10 + 400));
			}

			// The price shows only for unowned items and comes from prices[realType]; for example,
			// home items show 4999.
			if (val == -1) {
				org.cocos2d.f.d priceLabel = org.cocos2d.f.d.a(
						this.prices[realType].getScore() + "",
						GameConfig.defaultFontName, 25);
				priceLabel.setPosition(
						payBtn.getBoundingBox().b.a * 0.6f,
						payBtn.getBoundingBox().b.b * 0.5f);
				payBtn.addChild(priceLabel);
				priceLabel.setColor(i.g);
			}

			org.cocos2d.e.a_2 payMenu = org.cocos2d.e.a_2.a(payBtn);
			payMenu.setAnchorPoint(0, 0);
			payMenu.setPosition(0, 0);
			pricePanel.addChild(payMenu);

			// Name
			org.cocos2d.f.d nameLabel = org.cocos2d.f.d.a(itemName,
					GameConfig.fontName, 40);
			nameLabel.setPosition(pricePanel.getContentSize().a / 2,
					pricePanel.getContentSize().b * 0.68f);
			pricePanel.addChild(nameLabel);
		}
	}

	public void updateArrowLock() {
		if (arrowItem != null) {
			arrowItem.setEnabled(true);
			lockOverlay.setVisible(false);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		org.cocos2d.k.d touchLocation = org.cocos2d.k.d.c(event.getX(),
				event.getY());
		// While locked, the touch is not claimed and the base class is not called.
		if (!this.locked) {
			if (this.touching) {
				return false;
			}
			this.touching = true;
			this.lastTouchPoint = org.cocos2d.f.c.e()
					.a(touchLocation);
			if (this.subPageOpen) {
				// Stops any running settle action so it does not fight the drag that is starting.
				this.itemContainer.stopAllActions();
			}
			return super.ccTouchesBegan(event);
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!this.locked) {
			this.touching = false;
			if (this.subPageOpen) {
				// Settles the pages on currentPage by handing the action the point x = -480 *
				// (currentPage - 1); for example, page 3 gives -960.
				this.itemContainer.runAction(k.b(0.1f,
						org.cocos2d.k.d.c(-1 * this.screenSize.a
								* (this.currentPage - 1),
								this.itemContainer.getPosition().b)));
			}
			return super.ccTouchesEnded(event);
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (this.locked)
			return false;
		org.cocos2d.k.d touchLocation = org.cocos2d.k.d.c(event.getX(),
				event.getY());
		org.cocos2d.k.d location = org.cocos2d.f.c.e().a(touchLocation);

		if (this.subPageOpen) {
			// The container follows the finger by the x change since the last event, and
			// lastTouchPoint is updated at the end of every move.
			float delta = location.a - this.lastTouchPoint.a;
			float newX = this.itemContainer.getPosition().a + delta;
			this.itemContainer
					.setPosition(newX, this.itemContainer.getPosition().b);

			// The cast truncates toward zero and x is normally negative, so myPage is minus the
			// number of whole pages scrolled. Example: x = -700 gives myPage -1 and threshold
			// -720, so page 2; x = -750 passes the threshold, so page 3.
			int myPage = (int) (this.itemContainer.getPosition().a / this.screenSize.a);
			if (this.itemContainer.getPosition().a <= (-myPage + 0.5f)
					* (-1 * this.screenSize.a)) {
				this.currentPage = -1 * myPage + 2;
			} else {
				this.currentPage = -1 * myPage + 1;
			}

			// Clamped so dragging beyond either end still shows a page that exists; with pageCount
			// 0, the result is 0.
			if (this.currentPage < 1) {
				this.currentPage = 1;
			} else if (this.currentPage > this.pageCount) {
				this.currentPage = this.pageCount;
			}
			this.pageLabel.a(String.format(
					"%d/%d", this.currentPage, this.pageCount));
		} else {
			float newY = location.b - this.lastTouchPoint.b
					+ this.shopContainer.getPosition().b;
			// The vertical list can move only between -39 and 0, which is the same range it starts
			// at in the constructor.
			if (newY > 0.0f) {
				newY = 0.0f;
			} else if (newY < -39.0f) {
				newY = -39.0f;
			}
			this.shopContainer
					.setPosition(this.shopContainer.getPosition().a, newY);
		}

		this.lastTouchPoint = location;
		return super.ccTouchesMoved(event);
	}

	public void ccsArrow(Object sender) {
		// Ignored while a sub page is already open, so only one sub page layer exists at a time.
		if (!this.locked && !this.subPageOpen) {
			ScaleButton arrowBtn = (ScaleButton) sender;
			int selTag = arrowBtn.getTag();
			this.buildSubPage(selTag);
		}
	}

	public void ccsClose(Object obj) {
		if (!this.locked) {
			// Close first leaves an open sub page and returns to the list; only from the list does
			// it call AdManager with mode 1.
			if (this.subPageOpen) {
				this.subPageOpen = false;
				this.subPageLayer.removeFromParentAndCleanup(true);
				this.subPageLayer = null;
			} else {
				AdManager.getInstance().setMode(1);
			}
		}
	}

	/**
	 * Splits the tag built in buildSubPage: 423 gives type 2, index 3 and a rebuild page of 4,
	 * while 37 has no hundreds and rebuilds page 3. An unowned item is bought if coins cover
	 * prices[type], or opens the purchase panel if they do not. An owned item switches between on
	 * and off.
	 */
	public void ccsPay(Object obj) {
		if (!this.locked) {
			org.cocos2d.e.d payBtn = (org.cocos2d.e.d) obj;
			int tag = payBtn.getTag();
			int selTag = (tag % 100) / 10;
			int selIndex = (tag % 100) % 10;
			int extTag = tag / 100;
			if (extTag == 0) {
				extTag = selTag;
			}

			int val = -1;
			if (selTag == 3) {
				val = GameConfig.propSlots[selIndex];
			} else if (selTag == 2) {
				val = GameConfig.homeSlots[selIndex];
			} else if (selTag == 1) {
				val = GameConfig.voiceSlots[selIndex];
			}

			if (val == -1) {
				ScoreHolder price = this.prices[selTag];
				if (GameConfig.coins.getScore() < price.getScore()) {
					this.ccsPurchase(obj);
				} else {
					// The slot is set to 1 before coins are taken, so the rebuild inside
					// updateSelection already shows the item as owned and on.
					this.updateSelection(extTag, selTag, selIndex, 1);
					GameConfig.coins
							.setScore(GameConfig.coins.getScore()
									- price.getScore());
					// The reduced balance is encoded and stored, then the activity saves the game
					// state, so the purchase persists.
					PreferenceStore.getInstance().put(
							"qsedx",
							ScoreHolder
									.encodeScore(GameConfig.coins
											.getScore()));
					MainActivity act = (MainActivity) org.cocos2d.f.c.e()
							.b();
					act.saveGameState();
					payBtn.removeAllChildren(true);
					j payBg = j.a(
							"toggle_on.png", true);
					payBtn.a(payBg);
					payBtn.b(j
							.a("toggle_on.png", true));
					// The first purchase of any item enables the MY DRESS row if it was locked.
					this.updateArrowLock();
				}
			} else if (val == 0) {
				this.updateSelection(extTag, selTag, selIndex, 1);
				j payBg = j.a("toggle_on.png", true);
				payBtn.a(payBg);
				payBtn.b(j
						.a("toggle_on.png", true));
			} else if (val == 1) {
				this.updateSelection(extTag, selTag, selIndex, 0);
				j payBg = j.a(
						"toggle_off.png", true);
				payBtn.a(payBg);
				payBtn.b(j
						.a("toggle_off.png", true));
			}
		}
	}

	public void ccsPayArrow(Object obj) {
		if (!this.locked) {
			ScaleButton arrowBtn = (ScaleButton) obj;
			int selTag = arrowBtn.getTag();
			// Stops any running settle action before starting a new one toward the changed page;
			// at either end, the page stays where it is.
			this.itemContainer.stopAllActions();
			if (selTag == 1 && this.currentPage > 1) {
				this.currentPage--;
			} else if (selTag == 2 && this.currentPage < this.pageCount) {
				this.currentPage++;
			}
			this.pageLabel.a(String.format(
					"%d/%d", this.currentPage, this.pageCount));
			this.itemContainer.runAction(k.b(0.1f,
					org.cocos2d.k.d.c(-1 * this.screenSize.a
							* (this.currentPage - 1),
							this.itemContainer.getPosition().b)));
		}
	}

	public void ccsPurchase(Object obj) {
		if (!this.locked) {
			CoinPanel panel = CoinPanel.create(1);
			// The panel is added at z order 10 with tag 50, above the shop content, and the locked
			// flag set next blocks all shop input while it is shown.
			this.addChild(panel, 10, 50);
			this.locked = true;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		this.a(true);
	}
}
