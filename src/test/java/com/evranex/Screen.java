package com.evranex;

import static org.junit.Assert.assertFalse;

import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.hexengine.scene.Scene;
import com.evranex.stubs.GameStart;
import com.evranex.view.MapRenderer;
import com.evranex.view.widgets.ScrollableTextList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.robolectric.shadows.ShadowLog;

/** What the player sees: the texts of the screen that MapRenderer shows now. */
public final class Screen {

	private Screen() {}

	public static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static List<String> texts() {
		List<String> texts = new ArrayList<>();
		Scene screen = (Scene) field(GameStart.renderer, MapRenderer.class, "activeScreen");
		if (screen == null) return texts;
		for (Object child : new ArrayList<Object>((Vector<?>) field(screen, Scene.class, "children"))) {
			if (child instanceof ScrollableTextList)
				texts.addAll(Arrays.asList((String[]) field(child, ScrollableTextList.class, "lines")));
			else if (child instanceof com.evranex.view.widgets.TextLabel)
				texts.add((String) field(child, com.evranex.view.widgets.TextLabel.class, "text2"));
			else if (child instanceof TextWidget)
				texts.add((String) field(child, TextWidget.class, "text"));
		}
		return texts;
	}

	/** True when a shown text contains part. */
	public static boolean shows(String part) {
		for (String text : texts())
			if (text.contains(part)) return true;
		return false;
	}

	/** No frame ended in onDrawFrame's catch. */
	public static void assertNoEatenException() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("silently ate"));
	}
}
