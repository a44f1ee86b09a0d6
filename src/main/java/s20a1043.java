/*
 * Builds a JavaFX window where the user enters a face count, a dice count and a target value,
 * picks upper or lower judgment from a radio menu, and presses a button to roll. start creates the
 * controls and stores the ones the inner handler needs in fields. On each click the handler reads
 * those fields and the menu selection, sums the roll and writes the verdict into the result label.
 */
import java.util.Random;

import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class s20a1043 extends Application {
	/**
	 * These fields are assigned in start and read by MyEventHandler on each click, so start must
	 * run before any roll.
	 */
	private Label resultlb;
	private TextField mensutf,kosutf,mokuhyoutitf;
	private RadioMenuItem jouhoumi,kahoumi;
	public void start(Stage primaryStage) throws Exception {

		Label titlelb = new Label("ダイスを振り、成功/失敗を判定します。\n何面ダイスを何個振りますか?");
		Label menslb=new Label("面数:");
		Label koslb=new Label("個数:");
		Label mokuhyoutilb=new Label("目標値:");
        resultlb=new Label("＜＜ここに結果が表示されます＞＞");
        
        mensutf=new TextField();
        kosutf=new TextField();
        mokuhyoutitf=new TextField();
        Label hanteilb=new Label("上方判定OR下方判定:");
        

		MenuBar mb = new MenuBar();
		mb.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		Menu m = new Menu("判定方法>>");

		jouhoumi = new RadioMenuItem("上方判定");
		kahoumi = new RadioMenuItem("下方判定");
		jouhoumi.setId("上方");
		kahoumi.setId("下方");
		// Upper judgment is the starting choice, and the ToggleGroup below keeps the two items
		// from being selected together.
		jouhoumi.setSelected(true);
		kahoumi.setSelected(false);

		mb.getMenus().add(m);
		ObservableList<MenuItem> items = m.getItems();

		items.add(jouhoumi);
		items.add(kahoumi);

		ToggleGroup tg = new ToggleGroup();
		jouhoumi.setToggleGroup(tg);
		kahoumi.setToggleGroup(tg);

		Button dicebtn=new Button("判定");
		dicebtn.setFont(new Font(20));
		ImageView diceiv = new ImageView("dice.png");
		diceiv.setFitWidth(25);
		diceiv.setFitHeight(25);
		dicebtn.setGraphic(diceiv);
		dicebtn.setContentDisplay(ContentDisplay.RIGHT);


		Label kekkalb=new Label("結果:");

		MyEventHandler meventHandler = new MyEventHandler();
		// ActionEvent.ANY matches every action event type, so each press of the button runs one
		// roll.
		dicebtn.addEventHandler(ActionEvent.ANY, meventHandler);


		GridPane pgp=new GridPane();
		pgp.add(menslb, 0, 0);pgp.add(mensutf, 1, 0);
		pgp.add(koslb, 0, 1);pgp.add(kosutf, 1, 1);
		pgp.add(mokuhyoutilb, 0, 2);pgp.add(mokuhyoutitf, 1, 2);
		pgp.add(hanteilb, 0, 3);pgp.add(mb, 1, 3);

		GridPane cgp=new GridPane();
		cgp.add(kekkalb, 0, 0);
		cgp.add(resultlb, 0, 1);

		VBox root = new VBox();
		ObservableList<Node> children = root.getChildren();
		children.add(titlelb);
		children.add(pgp);
		children.add(dicebtn);
		children.add(cgp);

		root.setBackground(null);
		root.setPadding(new Insets(10));
		root.setSpacing(10);
		pgp.setVgap(10);
		pgp.setHgap(10);
		cgp.setVgap(10);
		cgp.setHgap(10);

		Scene s = new Scene(root);
		s.setFill(Color.LIGHTGRAY);
		primaryStage.setScene(s);
		primaryStage.setTitle("TEPGダイスアプリ");
		primaryStage.show();
	}

    public static void main(String[] args) {
    	launch(args);
    }
    private class MyEventHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent event) {
			// These defaults survive a field that fails to parse. Parsing stops at the first bad
			// field, so a blank face count leaves 2, 1 and 1 even if the later fields hold
			// numbers.
			int mensu=2,kosu=1,mokuhyouti=1,dicekekka=0;
			String seikouhan="失敗";
			try {
				mensu=Integer.parseInt(mensutf.getText());
				if(mensu<=0)mensu=2;
				kosu=Integer.parseInt(kosutf.getText());
				if(kosu<=0)kosu=1;
				mokuhyouti=Integer.parseInt(mokuhyoutitf.getText());
				// A zero or negative target becomes 0, while the other two fields fall back to
				// their defaults instead.
				if(mokuhyouti<=0)mokuhyouti=0;
			}catch(NumberFormatException e){

			}

			// one generator for all dice, so dice rolled in the same millisecond differ
			// The seed is the clock, so two clicks in the same millisecond give identical rolls.
			Random dice=new Random(System.currentTimeMillis());
			for(int a=0;kosu>a;a++) {
				// Each die gives 1 to mensu, so three six-faced dice sum to 3..18.
				dicekekka+=dice.nextInt(mensu)+1;
			}


			// With upper judgment a sum above the target succeeds. For example, 9 against target 7
			// gives 成功, and exactly 7 gives 同値.
			if(jouhoumi.isSelected()) {
				if(dicekekka>mokuhyouti) seikouhan="成功";
					else if (dicekekka==mokuhyouti) seikouhan="同値";
					else if(dicekekka<mokuhyouti) seikouhan="失敗";
			}
			else if(kahoumi.isSelected()) {
				// Lower judgment reverses the test, so the same 9 against 7 fails and only sums
				// below the target succeed.
				if(dicekekka>mokuhyouti) seikouhan="失敗";
					else if (dicekekka==mokuhyouti) seikouhan="同値";
					else if(dicekekka<mokuhyouti) seikouhan="成功";
			}

			// Shows the notation, the sum and the verdict, for example 3d6:11     「成功」. Because
			// the shown counts are the values after the fallbacks, bad input appears here as 2
			// faces or 1 die.
			resultlb.setText(kosu+"d"+mensu+":"+dicekekka+"     「"+seikouhan+"」");
		}
    }
}
