/*
 * Runs a MIDP game on a full-screen Canvas with one game thread. startApp makes the Canvas and
 * starts its thread, which shows view 0's loading text, calls onStart, then loops: it drains
 * queued keys, calls onSample, and repaints when onSample asks. Keys pass through keyEvent, which
 * lets the subclass act first and then drives a menu that onViewChange sets up with initMenu and
 * setMenuItemTarget. Paints, samples, key handling and the lifecycle calls all take m_lock, so the
 * subclass callbacks run one at a time. Images sit in two categories, and the saved game goes to
 * one record store through onSerialize in either direction.
 */
package com.norbetor.dig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The game framework: a full-screen Canvas, one game thread that samples the game, views with a
 * menu and soft keys, images in categories and a saved game in a record store. Keys, samples,
 * lifecycle calls and paints all run under one lock, so they never meet.
 */
public abstract class DigGame extends MIDlet
{
	public static final int KEY_PRESSED_EVENT = 1;
	public static final int KEY_RELEASED_EVENT = 2;

	// Game keys carry the Canvas game action, the others their MIDP key code.
	public static final int KEY_UP = Canvas.UP;
	public static final int KEY_DOWN = Canvas.DOWN;
	public static final int KEY_LEFT = Canvas.LEFT;
	public static final int KEY_RIGHT = Canvas.RIGHT;
	public static final int KEY_SELECT = Canvas.FIRE;
	public static final int KEY_0 = Canvas.KEY_NUM0;
	/** The right soft key. */
	public static final int KEY_SOFT1 = -7;
	/** The left soft key. */
	public static final int KEY_SOFT2 = -6;

	/**
	 * Each loop pass sleeps this long after its sample, so there are at most 20 samples a second.
	 */
	private static final int SAMPLE_SLEEP = 50; /* millis */
	/**
	 * Half of isFlashed's on-off period.
	 */
	private static final int FLASH_TIME = 300; /* millis */
	private static final int IMAGE_CATEGORIES = 2;
	private static final String STORE_NAME = "game";

	private static final Random s_random = new Random();

	public int m_level;
	public int m_hightScore;
	public int m_OldhightScore;
	public int m_HaveHiSrcFlg;
	public String name_str;
	public String pswd_str;

	/**
	 * Taken by paint on the display thread and by the game thread, startApp, pauseApp and
	 * destroyApp, so no two subclass callbacks overlap.
	 */
	private final Object m_lock = new Object();
	/**
	 * The Canvas key callbacks fill this outside m_lock, and Vector's own lock keeps the queue
	 * whole; the game thread empties it in arrival order.
	 */
	private final Vector m_keys = new Vector();
	private GameCanvas m_canvas;
	private Graphics m_graphics;
	/**
	 * Cleared by destroyApp; the game thread leaves its loop at its next check.
	 */
	private boolean m_running = true;
	/**
	 * While this is set the loop still hands keys to keyEvent, but it calls no onSample.
	 */
	private boolean m_paused;
	private boolean m_loading;

	/**
	 * View 0 is the loading screen, which paint draws by itself; the game starts there.
	 */
	private int m_view;
	/**
	 * Indexed by gid, and paint reads only 1 and 2.
	 */
	private final boolean[] m_softKeys = new boolean[3];
	private final Image[][] m_images = new Image[IMAGE_CATEGORIES][];

	/**
	 * Null means the current view has no menu; a target of -1 means selecting that item changes no
	 * view.
	 */
	private int[] m_menuTarget;
	private int[] m_menuText;
	private int m_menuSelected;
	private int m_menuTop;
	private int m_menuLeft;
	private int m_menuWidth;
	private int m_menuItemHeight;
	/**
	 * A value of -1 means the right soft key does nothing in the menu.
	 */
	private int m_menuBack;

	protected abstract void onStart();

	protected abstract void onPause();

	protected abstract void onResume();

	protected abstract void onEnd();

	protected abstract boolean onSample();

	protected abstract void onPaint();

	protected abstract void onKeyEvent(int type, int key);

	protected abstract boolean onMenuEvent(int menu, int item);

	protected abstract void onPaintMenuItem(int menu, int item, int x, int y, int width, int height);

	protected abstract void onViewChange(int toView);

	protected abstract void onSerialize(DataInputStream in, DataOutputStream out) throws Exception;

	protected abstract String onGetSystemString(int view, int gid);

	protected abstract int getMenuItemMAXWidth(int view);

	protected void startApp()
	{
		// The first call makes the Canvas and the game thread; later calls follow pauseApp and
		// resume the game.
		if (m_canvas == null)
		{
			m_canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(m_canvas);
			new Thread(m_canvas).start();
		}
		else
		{
			synchronized (m_lock)
			{
				m_paused = false;
				onResume();
			}
		}
	}

	protected void pauseApp()
	{
		synchronized (m_lock)
		{
			m_paused = true;
			onPause();
		}
	}

	protected void destroyApp(boolean unconditional)
	{
		synchronized (m_lock)
		{
			m_running = false;
			onEnd();
		}
	}

	public void terminate()
	{
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Returns 0 to n-1; n must be positive, as Random.nextInt requires.
	 */
	public static int getRandom(int n)
	{
		return s_random.nextInt(n);
	}

	/*      Views, menu and soft keys
	 */
	public int getCurrentView()
	{
		return m_view;
	}

	/**
	 * The menu and both soft keys are cleared before onViewChange, so the new view must set them
	 * up inside onViewChange; anything set before this call is lost.
	 */
	public void activateView(int view)
	{
		m_view = view;
		m_menuTarget = null;
		m_softKeys[1] = false;
		m_softKeys[2] = false;
		onViewChange(view);
	}

	public void activateSoftKey(int gid)
	{
		m_softKeys[gid] = true;
	}

	/**
	 * Every item starts with target and text -1 until setMenuItemTarget fills it, and the
	 * selection goes back to the first item.
	 */
	public void initMenu(int count, int top, int left, int width, int itemHeight, int backView)
	{
		m_menuTarget = new int[count];
		m_menuText = new int[count];
		for (int i = 0; i < count; i++)
		{
			m_menuTarget[i] = -1;
			m_menuText[i] = -1;
		}
		m_menuSelected = 0;
		m_menuTop = top;
		m_menuLeft = left;
		m_menuWidth = width;
		m_menuItemHeight = itemHeight;
		m_menuBack = backView;
	}

	public void setMenuItemTarget(int i, int view, int gid)
	{
		m_menuTarget[i] = view;
		m_menuText[i] = gid;
	}

	public int getSelectedMenu()
	{
		return m_menuSelected;
	}

	/**
	 * The menu takes a pressed key only when onKeyEvent left the view as it was.
	 */
	private void keyEvent(int type, int key)
	{
		int view = m_view;
		onKeyEvent(type, key);
		// A release, a view change made by onKeyEvent, or a missing menu leaves the menu alone, so
		// one press never both changes the view and moves the new view's menu.
		if (type != KEY_PRESSED_EVENT || view != m_view || m_menuTarget == null)
			return;
		int count = m_menuTarget.length;
		if (key == KEY_UP)
		{
			// The selection wraps: with 4 items, UP on item 0 gives (0 + 4 - 1) % 4 = 3.
			m_menuSelected = (m_menuSelected + count - 1) % count;
		}
		else if (key == KEY_DOWN)
		{
			m_menuSelected = (m_menuSelected + 1) % count;
		}
		else if (key == KEY_SELECT || key == KEY_SOFT2)
		{
			int target = m_menuTarget[m_menuSelected];
			// onMenuEvent gets the item index and its text id; the view changes only when it
			// returns true and the item has a target.
			if (onMenuEvent(m_menuSelected, m_menuText[m_menuSelected]) && target != -1)
				activateView(target);
		}
		else if (key == KEY_SOFT1 && m_menuBack != -1)
		{
			activateView(m_menuBack);
		}
	}

	/*      Painting
	 */
	private void paint(Graphics g)
	{
		synchronized (m_lock)
		{
			m_graphics = g;
			// View 0 draws only the string from onGetSystemString(-1, -1), white on black at the
			// centre; onPaint is not called.
			if (m_view == 0)
			{
				setColor(0, 0, 0);
				fillRect(0, 0, getDisplayWidth(), getDisplayHeight());
				setColor(0xff, 0xff, 0xff);
				drawString(onGetSystemString(-1, -1), getDisplayWidth() >> 1, getDisplayHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
				return;
			}
			onPaint();
			if (m_menuTarget != null)
			{
				// Items are w wide and centred in the menu's width: left 10, width 200 and w 120
				// give x = 10 + 40 = 50.
				int w = getMenuItemMAXWidth(m_view);
				for (int i = 0; i < m_menuTarget.length; i++)
					onPaintMenuItem(i, m_menuText[i], m_menuLeft + ((m_menuWidth - w) >> 1), m_menuTop + i * m_menuItemHeight, w, m_menuItemHeight);
			}
			setColor(0xff, 0xff, 0xff);
			// Soft key 1's label goes bottom left and soft key 2's bottom right, each 2 px in from
			// the edges.
			if (m_softKeys[1])
				drawString(onGetSystemString(m_view, 1), 2, getDisplayHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
			if (m_softKeys[2])
				drawString(onGetSystemString(m_view, 2), getDisplayWidth() - 2, getDisplayHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public int getDisplayWidth()
	{
		return m_canvas.getWidth();
	}

	public int getDisplayHeight()
	{
		return m_canvas.getHeight();
	}

	public boolean isFlashed()
	{
		// True for 300 ms, then false for 300 ms: at 250 ms 0 % 2 gives true, at 450 ms 1 % 2
		// gives false.
		return (System.currentTimeMillis() / FLASH_TIME) % 2 == 0;
	}

	public void setColor(int r, int g, int b)
	{
		m_graphics.setColor(r, g, b);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		m_graphics.drawLine(x1, y1, x2, y2);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		m_graphics.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height)
	{
		m_graphics.drawRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height)
	{
		m_graphics.setClip(x, y, width, height);
	}

	public void drawString(String s, int x, int y)
	{
		drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawString(String s, int x, int y, int anchor)
	{
		m_graphics.drawString(s, x, y, anchor);
	}

	public int getStringWidth(String s)
	{
		return m_graphics.getFont().stringWidth(s);
	}

	/*      Images
	 */
	public void loadImages(String path, int count, int first, int cat)
	{
		// Stays true while this runs and is cleared even when the load throws.
		m_loading = true;
		String name = null;
		try
		{
			Image[] images = new Image[count];
			for (int i = 0; i < count; i++)
			{
				// Path "/p", first 3 and count 2 load "/p3.png" then "/p4.png".
				name = path + (first + i) + ".png";
				images[i] = Image.createImage(name);
			}
			// The category is replaced only once every image has loaded; on a failure it keeps its
			// old images, and the message names the file that failed.
			m_images[cat] = images;
		}
		catch (IOException e)
		{
			throw new RuntimeException("Image missing: " + name);
		}
		finally
		{
			m_loading = false;
		}
	}

	public boolean isLoading()
	{
		return m_loading;
	}

	public void drawImage(int i, int x, int y)
	{
		drawImageEx(i, x, y, 0);
	}

	/**
	 * cat is 0 or 1, one of the two categories.
	 */
	public void drawImageEx(int i, int x, int y, int cat)
	{
		m_graphics.drawImage(m_images[cat][i], x, y, Graphics.TOP | Graphics.LEFT);
	}

	public int getImageWidth(int i, int cat)
	{
		return m_images[cat][i].getWidth();
	}

	public int getImageHeight(int i, int cat)
	{
		return m_images[cat][i].getHeight();
	}

	/*      Saved game
	 */
	public void saveGame(int slot) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// onSerialize writes when in is null and reads when out is null, as in loadGame.
		onSerialize(null, new DataOutputStream(bytes));
		byte[] data = bytes.toByteArray();
		RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
		try
		{
			// Record IDs start at 1 and only grow, so empty records are added until the slot
			// exists: in a new store, slot 2 adds records 1 and 2, then sets record 2.
			while (store.getNextRecordID() <= slot)
				store.addRecord(null, 0, 0);
			store.setRecord(slot, data, 0, data.length);
		}
		finally
		{
			// The store is closed even when the write fails.
			store.closeRecordStore();
		}
	}

	/**
	 * This throws when there is no store or no such record.
	 */
	public void loadGame(int slot) throws Exception
	{
		RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
		try
		{
			onSerialize(new DataInputStream(new ByteArrayInputStream(store.getRecord(slot))), null);
		}
		finally
		{
			store.closeRecordStore();
		}
	}

	/**
	 * The screen, and the game thread: onStart once, then onSample and a paint in a loop. Key
	 * events are handed over to the game thread before each sample.
	 */
	private class GameCanvas extends Canvas implements Runnable
	{
		GameCanvas()
		{
			setFullScreenMode(true);
		}

		protected void paint(Graphics g)
		{
			DigGame.this.paint(g);
		}

		protected void keyPressed(int keyCode)
		{
			queueKey(KEY_PRESSED_EVENT, keyCode);
		}

		protected void keyReleased(int keyCode)
		{
			queueKey(KEY_RELEASED_EVENT, keyCode);
		}

		private void queueKey(int type, int keyCode)
		{
			int key = keyCode;
			// Soft keys and 0 keep their raw codes, and other keys become their game action; a key
			// with no action (0) is dropped.
			if (keyCode != KEY_SOFT1 && keyCode != KEY_SOFT2 && keyCode != KEY_0)
				key = getGameAction(keyCode);
			if (key != 0)
				m_keys.addElement(new int[] { type, key });
		}

		public void run()
		{
			// The loading text shows while onStart runs, once the Canvas is on the screen.
			while (m_running && !isShown())
				sleep();
			// View 0 is still current, so this paints the loading text before onStart runs under
			// the lock.
			repaint();
			serviceRepaints();
			synchronized (m_lock)
			{
				onStart();
			}
			while (m_running)
			{
				boolean paint = false;
				synchronized (m_lock)
				{
					// Handling stops as soon as a handler ends the game, and a paused game still
					// takes keys.
					while (m_running && !m_keys.isEmpty())
					{
						int[] event = (int[])m_keys.elementAt(0);
						m_keys.removeElementAt(0);
						keyEvent(event[0], event[1]);
					}
					if (m_running && !m_paused)
						paint = onSample();
				}
				// The repaint happens outside m_lock because serviceRepaints waits for paint,
				// which takes m_lock on the display thread; holding the lock here would deadlock.
				if (paint)
				{
					repaint();
					serviceRepaints();
				}
				sleep();
			}
		}

		private void sleep()
		{
			try
			{
				Thread.sleep(SAMPLE_SLEEP);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
