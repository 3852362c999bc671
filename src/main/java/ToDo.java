/*
 * A small JavaFX to-do list: the main window shows a menu bar and a row holding a create button
 * and a delete button, with one CheckBox added below them for each task. The create button opens a
 * TaskDialog, where the user types a title and a month and day and picks a text color. The
 * dialog's Create button appends a labelled, colored CheckBox to the main VBox and records it in
 * the cb array. The menu checks or unchecks every recorded box, and the delete button removes
 * checked boxes from the window. The handlers communicate only through the outer fields lst, cb,
 * count and clr.
 */
import java.util.Arrays;

import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class ToDo extends Application {
	private Stage stage;
	private TextField tf1; // タイトル
	private TextField tf2;// 月
	private TextField tf3;// 日
	private Button create2; // Createボタン
	/**
	 * Starts with 100 boxes (sized in start); Create doubles it when it is full.
	 */
	private CheckBox[] cb; // チェックボックスの配列
	/**
	 * RBHandler sets this and Create2Handler reads it, so one color choice is shared by every open
	 * dialog and stays in force until another radio button is pressed.
	 */
	private Color clr = Color.BLACK; // 文字色
	/**
	 * Children of the main VBox; task boxes are appended after the menu bar and the button row, so
	 * the first task sits at index 2.
	 */
	private ObservableList<Node> lst; // VBoxのObservableList
	private boolean b;
	/**
	 * Next free index in cb and the number of boxes created so far; deleting never lowers it.
	 */
	private int count = 0; // CheckBoxの数カウント
	private Font f;

	public void start(Stage owner) throws Exception {
		this.f = new Font("High Tower Text Italic", 12);

		// メニューの作成
		MenuBar mb = new MenuBar();
		mb.setBackground(new Background(new BackgroundFill(Color.LIGHTGRAY, null, null)));
		Menu m = new Menu("選択");
		m.setGraphic(new ImageView("check .png"));
		MenuItem mi1 = new MenuItem("全てチェック");
		MenuItem mi2 = new MenuItem("全てチェック解除");
		mi1.setId("allcheck");
		mi2.setId("allUncheck");
		mb.getMenus().add(m);
		ObservableList<MenuItem> items = m.getItems();
		items.add(mi1);
		items.add(mi2);
		MenuEventHandler meh = new MenuEventHandler();
		// One handler on the menu serves both items, telling them apart by the id of the event
		// target.
		m.addEventHandler(ActionEvent.ANY, meh);

		// チェックリスト追加ボタン
		Button create = new Button();
		// The radius is 15, and equal min and max sizes of 30 keep each button a fixed circle of
		// that diameter.
		double ci = 15;
		create.setShape(new Circle(ci));
		create.setMinSize(2 * ci, 2 * ci);
		create.setMaxSize(2 * ci, 2 * ci);
		create.setGraphic(new ImageView("plus1.png"));
		CreateHandler ch = new CreateHandler();
		create.addEventHandler(ActionEvent.ANY, ch);

		// チェックリスト削除ボタン
		Button delete = new Button();
		delete.setGraphic(new ImageView("gomibako.png"));
		delete.setShape(new Circle(ci));
		delete.setMinSize(2 * ci, 2 * ci);
		delete.setMaxSize(2 * ci, 2 * ci);
		DeleteHandler dh = new DeleteHandler();
		delete.addEventHandler(ActionEvent.ANY, dh);

		// CheckBox生成用配列
		this.cb = new CheckBox[100];

		// HBoxボタンの横並べ設定
		HBox hb = new HBox();
		ObservableList<Node> lst1 = hb.getChildren();
		lst1.add(create);
		lst1.add(delete);
		// Two 30-wide buttons plus 175 spacing take 235 of the 250-pixel window width, which puts
		// the delete button near the right edge.
		hb.setSpacing(175);

		// VBoxに指定したものを縦に配置
		VBox vbase = new VBox();
		this.lst = vbase.getChildren();
		lst.add(mb);
		lst.add(hb);
		vbase.setSpacing(5);
		vbase.setBackground(null);

		Scene main = new Scene(vbase);
		main.setFill(Color.GAINSBORO);
		owner.setScene(main);
		owner.setTitle("To Do");
		owner.setWidth(250);
		owner.setHeight(400);
		owner.show();
	}

	// タスク登録ボタンのイベントパネルの設定
	public class TaskDialog extends Stage {
		/**
		 * Each dialog reassigns the shared tf1, tf2, tf3 and create2 fields; its Create handler
		 * keeps this dialog's own text fields.
		 */
		public TaskDialog(Stage owner) {

			// タイトルラベラの作成
			Label lb = new Label("タイトル");
			Label lb1 = new Label("いつまで");
			Label lb2 = new Label("/");
			Label lb3 = new Label("カラー　");
			// タイトルテキストフィールド
			tf1 = new TextField();
			tf2 = new TextField();// 月テキストフィールド
			tf3 = new TextField();// 日のテキストフィールド

			// 各フィールドの文字を設定
			tf1.setPromptText("タイトル");
			tf2.setPromptText("月");
			tf3.setPromptText("日");

			// 各フィールドの大きさを決める
			tf1.setPrefWidth(140);
			tf2.setPrefWidth(50);
			tf3.setPrefWidth(50);

			RadioButton[] rb = new RadioButton[4];
			rb[0] = new RadioButton("黒");
			rb[1] = new RadioButton("赤");
			rb[2] = new RadioButton("青");
			rb[3] = new RadioButton("黄");

			// idの設定
			rb[0].setId("BLACK");
			rb[1].setId("RED");
			rb[2].setId("BLUE");
			rb[3].setId("YELLOW");

			ToggleGroup tg = new ToggleGroup();
			rb[0].setToggleGroup(tg);
			rb[1].setToggleGroup(tg);
			rb[2].setToggleGroup(tg);
			rb[3].setToggleGroup(tg);

			RBHandler rbh = new RBHandler();

			for (int i = 0; i < rb.length; i++) {
				rb[i].addEventHandler(ActionEvent.ANY, rbh); // ボタンの登録
			}

			create2 = new Button("Create");
			create2.setFont(f);
			// The handler is built after tf1 to tf3 are assigned above, so its field initializers
			// capture this dialog's fields rather than those of an earlier dialog.
			Create2Handler c2h = new Create2Handler();
			create2.addEventHandler(ActionEvent.ANY, c2h); // イベントの登録

			HBox hb = new HBox();
			ObservableList<Node> lst2 = hb.getChildren();
			lst2.add(lb);
			lst2.add(tf1);
			hb.setPadding(new Insets(10));
			hb.setSpacing(10);

			HBox hb1 = new HBox();
			ObservableList<Node> lst3 = hb1.getChildren();
			lst3.add(lb1);
			lst3.add(tf2);
			lst3.add(lb2);
			lst3.add(tf3);
			hb1.setPadding(new Insets(10));
			hb1.setSpacing(10);

			HBox hb2 = new HBox();
			ObservableList<Node> lst4 = hb2.getChildren();
			lst4.add(lb3);
			lst4.add(rb[0]);
			lst4.add(rb[1]);
			lst4.add(rb[2]);
			lst4.add(rb[3]);
			hb2.setPadding(new Insets(10));
			hb2.setSpacing(10);

			VBox vb2 = new VBox();
			ObservableList<Node> lst5 = vb2.getChildren();
			lst5.add(hb);
			lst5.add(hb1);
			lst5.add(hb2);
			lst5.add(create2);
			vb2.setBackground(null);

			Scene sub = new Scene(vb2); // VBox vb2 をViewに設定
			sub.setFill(Color.GAINSBORO);
			setScene(sub);
			this.setTitle("タスク登録");
			this.setWidth(240);
			this.setX(300);
			this.setY(200);
			show();

		}
	}

	// Createボタン
	private class CreateHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent ae) {
			// Each click opens another dialog, and several can be open at once.
			new TaskDialog(stage); // パネル2をインスタンス化
		}
	}

	// 文字色の判断
	private class RBHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent e) {
			// The ids set in TaskDialog decide the color; an id that matches none of them leaves
			// clr unchanged.
			String str = ((RadioButton) e.getTarget()).getId();
			if (str.equals("BLACK")) {
				clr = Color.BLACK;
			}
			if (str.equals("RED")) {
				clr = Color.RED;
			}
			if (str.equals("BLUE")) {
				clr = Color.BLUE;
			}
			if (str.equals("YELLOW")) {
				clr = Color.YELLOW;
			}
		}
	}

	// パネル2のCreateボタン
	private class Create2Handler implements EventHandler<ActionEvent> {
		/**
		 * Copied when the handler is constructed, so a later dialog reassigning the outer fields
		 * does not change what this one reads.
		 */
		private TextField tf1 = ToDo.this.tf1, tf2 = ToDo.this.tf2, tf3 = ToDo.this.tf3; // 作成したパネル2の入力欄

		public void handle(ActionEvent ae) {
			// When the array is full it grows to twice the count, for example from 100 to 200
			// slots, before the next box is stored.
			if (count == cb.length)
				cb = Arrays.copyOf(cb, count * 2);
			// checkboxをパネルに追加
			cb[count] = new CheckBox();
			lst.add(cb[count]);
			cb[count].setText(tf1.getText() + " 　　 " + tf2.getText() + "月" + tf3.getText() + "日まで");
			// The color is read at click time, so it reflects the latest radio selection in any
			// dialog.
			cb[count].setTextFill(clr);
			count++;
		}
	}

	// メニュー項目が選ばれたときの処理
	private class MenuEventHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent e) {
			String str = ((MenuItem) e.getTarget()).getId();
			// Any id other than allcheck runs the uncheck branch.
			if (str == "allcheck") { // 全チェック
				for (int i = 0; i < count; i++)
					cb[i].setSelected(true);
			} else { // 全チェック解除
				for (int i = 0; i < count; i++)
					cb[i].setSelected(false);
			}
		}
	}

	private class DeleteHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent ae) {

			// チェックされたものを削除する
			for (int i = 0; i < count; i++) {
				// Checked boxes only leave the VBox; cb and count still hold them, so the menu
				// actions keep toggling removed boxes.
				if (cb[i].isSelected()) {
					lst.remove(cb[i]);
				}
			}
		}
	}

	public static void main(String[] args) {
		Application.launch(args);
	}
}
