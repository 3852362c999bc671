import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives ToDo headless (Monocle, set in pom.xml) as Application.launch would: start(stage) on the FX thread.
class ToDoTest {
	/**
	 * Replaced before every test, so the helpers always read the current test's window.
	 */
	private Stage stage;

	@BeforeAll
	static void startFx() {
		// Platform.startup may run only once per JVM, so it sits in a static @BeforeAll rather
		// than per test.
		Platform.startup(() -> {
		});
	}

	@BeforeEach
	void startApp() throws Exception {
		fx(() -> {
			stage = new Stage();
			new ToDo().start(stage);
			return null;
		});
	}

	/**
	 * Blocks the caller for up to ten seconds waiting for the FX thread. Calling it from the FX
	 * thread itself would wait for a task queued behind the caller and end in a timeout.
	 */
	static <T> T fx(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				f.complete(c.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		return f.get(10, TimeUnit.SECONDS);
	}

	private List<Node> main() {
		return ((VBox) stage.getScene().getRoot()).getChildren();
	}

	private Menu menu() {
		return ((MenuBar) main().get(0)).getMenus().get(0);
	}

	private ButtonBase button(int i) {
		return (ButtonBase) ((HBox) main().get(1)).getChildren().get(i);
	}

	private List<CheckBox> tasks() {
		return main().stream().filter(n -> n instanceof CheckBox).map(n -> (CheckBox) n).collect(Collectors.toList());
	}

	private Scene dialog() {
		// Takes the last matching window. The tests treat it as the most recently opened dialog.
		List<Window> ws = Window.getWindows().stream().filter(w -> "タスク登録".equals(((Stage) w).getTitle()))
				.collect(Collectors.toList());
		return ws.get(ws.size() - 1).getScene();
	}

	private void field(Scene s, String prompt, String text) {
		// Matches a field by its prompt text. get throws if no field has that prompt.
		s.getRoot().lookupAll(".text-field").stream().map(n -> (TextField) n)
				.filter(t -> prompt.equals(t.getPromptText())).findFirst().get().setText(text);
	}

	private Button createButton(Scene s) {
		return s.getRoot().lookupAll(".button").stream().map(n -> (Button) n).filter(b -> "Create".equals(b.getText()))
				.findFirst().get();
	}

	private CheckBox lastTask() {
		List<CheckBox> t = tasks();
		return t.get(t.size() - 1);
	}

	// Fills and submits a new dialog; colourId null picks no colour.
	private CheckBox create(String title, String month, String day, String colourId) throws Exception {
		return fx(() -> {
			button(0).fire();
			Scene s = dialog();
			field(s, "タイトル", title);
			field(s, "月", month);
			field(s, "日", day);
			// The colour id is looked up as a CSS id in the dialog's scene.
			if (colourId != null)
				((ButtonBase) s.lookup("#" + colourId)).fire();
			createButton(s).fire();
			return lastTask();
		});
	}

	@Test
	void startShowsWindowWithMenuAndButtons() throws Exception {
		fx(() -> {
			assertTrue(stage.isShowing());
			assertEquals("To Do", stage.getTitle());
			assertEquals("選択", menu().getText());
			assertEquals("全てチェック", menu().getItems().get(0).getText());
			assertEquals("全てチェック解除", menu().getItems().get(1).getText());
			assertTrue(button(0).getGraphic() != null && button(1).getGraphic() != null);
			return null;
		});
	}

	@Test
	void plusOpensTaskDialog() throws Exception {
		fx(() -> {
			int before = Window.getWindows().size();
			button(0).fire();
			assertEquals(before + 1, Window.getWindows().size());
			Scene s = dialog();
			assertTrue(s.getWindow().isShowing());
			assertEquals(3, s.getRoot().lookupAll(".text-field").size());
			assertEquals(4, s.getRoot().lookupAll(".radio-button").size());
			return null;
		});
	}

	@Test
	void createAddsTaskInPickedColour() throws Exception {
		CheckBox first = create("Milk", "12", "24", null);
		// The label is the title, a run of full-width spaces, then the month and day with a
		// deadline suffix.
		assertEquals("Milk 　　 12月24日まで", first.getText());
		assertEquals(Color.BLACK, first.getTextFill());
		// Tasks follow the menu bar and the button row, so the first task is child 2.
		assertEquals(first, fx(() -> main().get(2)));

		String[] ids = { "YELLOW", "BLACK", "BLUE", "RED" };
		Color[] colours = { Color.YELLOW, Color.BLACK, Color.BLUE, Color.RED };
		for (int i = 0; i < ids.length; i++)
			assertEquals(colours[i], create("t" + i, "1", "2", ids[i]).getTextFill());

		// With no pick, the new task keeps the colour picked last (RED here), while the first task
		// defaulted to BLACK.
		assertEquals(Color.RED, create("later", "3", "4", null).getTextFill());

		// Create in the older of two open dialogs takes that dialog's fields.
		assertEquals("old 　　 5月6日まで", fx(() -> {
			button(0).fire();
			Scene older = dialog();
			field(older, "タイトル", "old");
			field(older, "月", "5");
			field(older, "日", "6");
			button(0).fire();
			field(dialog(), "タイトル", "new");
			// Fires the older dialog's Create while a newer dialog is open, to show each dialog
			// keeps its own fields.
			createButton(older).fire();
			return lastTask().getText();
		}));

		// Create goes on adding tasks past the first 100 boxes.
		assertEquals(120, (int) fx(() -> {
			// Starts from the current count, seven here (first, four colours, later, old), so 113
			// Create presses. It relies on the newest dialog staying open after Create.
			for (int i = tasks().size(); i < 120; i++)
				createButton(dialog()).fire();
			return tasks().size();
		}));
	}

	@Test
	void checkAllChecksEveryTask() throws Exception {
		create("a", "1", "1", null);
		create("b", "1", "2", null);
		fx(() -> {
			menu().getItems().get(0).fire();
			assertTrue(tasks().stream().allMatch(CheckBox::isSelected));
			return null;
		});
	}

	@Test
	void uncheckAllUnchecksEveryTask() throws Exception {
		create("a", "1", "1", null);
		create("b", "1", "2", null);
		fx(() -> {
			tasks().forEach(c -> c.setSelected(true));
			menu().getItems().get(1).fire();
			assertTrue(tasks().stream().noneMatch(CheckBox::isSelected));
			return null;
		});
	}

	@Test
	void trashRemovesOnlyCheckedTasks() throws Exception {
		CheckBox a = create("a", "1", "1", null);
		CheckBox b = create("b", "1", "2", null);
		CheckBox c = create("c", "1", "3", null);
		fx(() -> {
			a.setSelected(true);
			c.setSelected(true);
			button(1).fire();
			// Equality on List.of(b) checks both that only b remains and that it is the same box
			// instance.
			assertEquals(List.of(b), tasks());
			return null;
		});
	}
}
