/*
 * Tests the dice window end to end by building it on the JavaFX thread before each test and
 * reaching its controls by fixed child positions in the scene graph. judge fills the faces, count
 * and target fields, fires the button and returns the result text, shaped as count, d, faces, a
 * colon, the total and the outcome in brackets. Every scene access goes through onFx, so each step
 * finishes before the test continues.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the real window on the JavaFX thread: types into its fields, chooses its menu items,
 * fires its button and reads its result label.
 */
class s20a1043Test {
	private Stage stage;

	@BeforeAll
	static void startJavaFx() {
		// Runs once for the class, because Platform.startup throws if the toolkit is already
		// running.
		Platform.startup(() -> {});
	}

	@BeforeEach
	void openWindow() throws Exception {
		stage = onFx(() -> {
			Stage s = new Stage();
			// A fresh stage and application per test keeps a menu choice from leaking into the
			// next test.
			new s20a1043().start(s);
			return s;
		});
	}

	@Test
	void startOpensTheWindowWithUpwardSelected() throws Exception {
		onFx(() -> {
			assertTrue(stage.isShowing());
			assertEquals("TEPGダイスアプリ", stage.getTitle());
			assertEquals("判定方法>>", menu().getText());
			assertEquals("上方判定", item(0).getText());
			assertTrue(item(0).isSelected());
			assertEquals("下方判定", item(1).getText());
			assertFalse(item(1).isSelected());
			Button dicebtn = (Button)part(2);
			assertEquals("判定", dicebtn.getText());
			assertFalse(((ImageView)dicebtn.getGraphic()).getImage().isError());
			assertEquals("＜＜ここに結果が表示されます＞＞", result().getText());
			return null;
		});
	}

	@Test
	void rollsAndJudgesUpwardWithinCountToCountTimesFaces() throws Exception {
		Matcher m = Pattern.compile("3d6:(\\d+)     「(.*)」").matcher(judge("6", "3", "10"));
		assertTrue(m.matches(), m.toString());
		int total = Integer.parseInt(m.group(1));
		assertTrue(total >= 3 && total <= 18, m.group());
		assertEquals(total > 10 ? "成功" : total == 10 ? "同値" : "失敗", m.group(2));
	}

	@Test
	void judgesDownwardAfterChoosingIt() throws Exception {
		onFx(() -> {
			item(1).setSelected(true);
			return null;
		});
		// Downward reverses the upward mapping: three one-faced dice always total 3, so target 2
		// gives what upward gives for target 4.
		assertEquals("3d1:3     「失敗」", judge("1", "3", "2"));
		assertEquals("3d1:3     「同値」", judge("1", "3", "3"));
		assertEquals("3d1:3     「成功」", judge("1", "3", "4"));
	}

	@Test
	void oneFacedDiceMakeTheTotalExactUpward() throws Exception {
		assertEquals("3d1:3     「成功」", judge("1", "3", "2"));
		assertEquals("3d1:3     「同値」", judge("1", "3", "3"));
		assertEquals("3d1:3     「失敗」", judge("1", "3", "4"));
	}

	@Test
	void anEmptyOrUnreadableFieldKeepsItsDefaultAndThoseAfterIt() throws Exception {
		// An empty faces field leaves 2 faces, 1 die and target 1, so a roll of 1 or 2 can only
		// tie or exceed it; an unreadable count likewise leaves count and target at 1.
		assertTrue(judge("", "3", "5").matches("1d2:[12]     「(同値|成功)」"));
		assertEquals("1d1:1     「同値」", judge("1", "x", "9"));
		assertEquals("2d1:2     「成功」", judge("1", "2", "a"));
	}

	@Test
	void zeroOrLessFallsBackToTwoFacesOneDieAndTargetZero() throws Exception {
		// Target 0 is below any total of 1 or 2, so the outcome is fixed although the roll is
		// random.
		assertTrue(judge("0", "-1", "-4").matches("1d2:[12]     「成功」"));
	}

	/**
	 * The fields are children 1, 3 and 5 of the form, and the button is root child 2.
	 */
	private String judge(String faces, String count, String target) throws Exception {
		return onFx(() -> {
			((TextField)formPart(1)).setText(faces);
			((TextField)formPart(3)).setText(count);
			((TextField)formPart(5)).setText(target);
			((Button)part(2)).fire();
			return result().getText();
		});
	}

	private Node part(int index) {
		return stage.getScene().getRoot().getChildrenUnmodifiable().get(index);
	}

	private Node formPart(int index) {
		return ((Parent)part(1)).getChildrenUnmodifiable().get(index);
	}

	private Menu menu() {
		return ((MenuBar)formPart(7)).getMenus().get(0);
	}

	private RadioMenuItem item(int index) {
		return (RadioMenuItem)menu().getItems().get(index);
	}

	private Label result() {
		return (Label)((Parent)part(3)).getChildrenUnmodifiable().get(1);
	}

	private static <T> T onFx(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<>(work);
		Platform.runLater(task);
		// get blocks until the FX thread has run the work and rethrows an assertion failure inside
		// it, wrapped in an ExecutionException, so the test still fails.
		return task.get();
	}
}
