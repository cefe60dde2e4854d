/*
 * Drives Page2Activity on Robolectric. Each test stores settings in the "sp" preferences and
 * builds the activity, then uses reflection to reach into its GameView to set fields, add items to
 * otherCars and read results. A frame is made by drawing the window onto a bitmap, and the shadow
 * canvas records the drawables, lines and texts drawn. The place, hit and pass helpers read the
 * view's current time, speed and myCarPosition, so they work only after start.
 */
package com.my.racegt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activity, main looper, preferences and toasts on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class Page2ActivityTest {
	
	private Page2Activity activity;
	private View game;
	private ShadowCanvas canvas;
	
	// Stores the settings as the rest of the app does, car 26 unless given, then starts the screen.
	private void start(String... settings) {
		// clear() wipes what an earlier start in the same test stored, and because VarMeuCarro is
		// put first, a pair in settings overrides it.
		SharedPreferences.Editor edit = sp().edit().clear().putString("VarMeuCarro", "26");
		// Settings come as key, value pairs; an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < settings.length; i += 2) {
			edit.putString(settings[i], settings[i + 1]);
		}
		// commit writes synchronously, so the values are stored before the activity reads them
		// during setup.
		edit.commit();
		activity = Robolectric.buildActivity(Page2Activity.class).setup().get();
		// Runs the work the activity posted to the main looper during setup before the test goes
		// on.
		shadowOf(activity.getMainLooper()).idle();
		game = ((LinearLayout) activity.findViewById(R.id.linear1)).getChildAt(0);
	}
	
	private SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Activity.MODE_PRIVATE);
	}
	
	// One frame: the window drawn onto a bitmap, which is one GameView.onDraw. Returns the images
	// and the texts that it drew.
	private String frame() {
		View window = activity.getWindow().getDecorView();
		// Sized to the decor view; a zero width or height would make createBitmap throw, so the
		// window must already have a size.
		Canvas bitmap = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		window.draw(bitmap);
		// Kept so tests can count and read the lines drawn in the latest frame.
		canvas = shadowOf(bitmap);
		// The description names each drawn bitmap, such as drawable/start1, and each drawn text is
		// appended on its own line, so tests can search for both with contains.
		StringBuilder drawn = new StringBuilder(canvas.getDescription());
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			drawn.append('\n').append(canvas.getDrawnTextEvent(i).text);
		}
		return drawn.toString();
	}
	
	private static Field field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class, not its superclasses, so names must be
		// declared on Page2Activity or GameView themselves.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
	
	private static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner);
	}
	
	private static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<HashMap<String,Object>> otherCars() throws Exception {
		// Returns the view's own list, so adding or removing items here changes what the next
		// frame works on.
		return (ArrayList<HashMap<String,Object>>) get(game, "otherCars");
	}
	
	// Puts an item where the next frame sees it at ypos in the lane.
	private HashMap<String,Object> place(int lane, int type, int ypos) throws Exception {
		HashMap<String,Object> item = new HashMap<>();
		item.put("lane", lane);
		// With time 100, speed 6 and ypos 500, the start time is 100 + 10 + 6 - 500 = -384.
		item.put("startTime", (int) get(game, "time") + 10 + (int) get(game, "speed") - ypos);
		item.put("type", type);
		otherCars().add(item);
		return item;
	}
	
	// The next frame meets the player's car with this item.
	private HashMap<String,Object> hit(int type) throws Exception {
		// Puts the item in the player's own lane, 302 pixels above the view's bottom edge, and
		// draws a frame before returning it.
		HashMap<String,Object> item = place((int) get(game, "myCarPosition"), type, game.getMeasuredHeight() - 302);
		frame();
		return item;
	}
	
	// A car leaves the screen, two lanes away from the player, in the next frame.
	private void pass() throws Exception {
		// Adding 2 modulo 5 keeps the lane within 0 to 4 and off the player's lane; from lane 3
		// the car goes to lane 0.
		place(((int) get(game, "myCarPosition") + 2) % 5, 1, game.getMeasuredHeight() + 300);
		frame();
	}
	
	private void touch(int action, float x) {
		// Calls onTouchEvent directly, with y 100 and zero times, instead of dispatching through
		// the window.
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}
	
	@Test
	public void startRacePutsGameViewIntoLinear1() throws Exception {
		start("VarMeuCarro", "3", "VarAuxAceleracao", "2");
		assertEquals(Page2Activity.GameView.class, game.getClass());
		// The stored string becomes a double on the activity, while speed on the view is an int.
		assertEquals(3.0, get(activity, "VarMeuCarro"));
		assertEquals(2, get(game, "speed"));
		String drawn = frame();
		assertTrue(drawn.contains("drawable/start1"));
		assertEquals(12, canvas.getLinePaintHistoryCount());
		assertTrue(drawn.contains("Score: 0"));
	}
	
	@Test
	public void settingsTakeDefaultsParseStoredValuesAndFallBackToLR() throws Exception {
		start();
		assertEquals(0.0, get(activity, "highscore"));
		for (String level : new String[]{"VarAuxAceleracao", "VarAuxMudar", "VarAuxMoedas", "VarAuxNotas", "VarAuxTravao"}) {
			assertEquals(level, 1.0, get(activity, level));
		}
		assertEquals(0.0, get(activity, "VarCoins"));
		assertEquals("mph", get(activity, "VarMphKph"));
		assertEquals("LR", get(activity, "VarLR"));
		
		// Stored keys differ from the field names: hs feeds highscore, coins feeds VarCoins,
		// MphKph and LR feed VarMphKph and VarLR, and kph shows as km/h.
		start("hs", "12.0", "coins", "7.0", "VarAuxAceleracao", "3", "VarAuxMudar", "2", "VarAuxMoedas", "4", "VarAuxNotas", "5", "VarAuxTravao", "6", "MphKph", "kph", "LR", "DRAG");
		assertEquals(12.0, get(activity, "highscore"));
		assertEquals(7.0, get(activity, "VarCoins"));
		assertEquals(4.0, get(activity, "VarAuxMoedas"));
		assertEquals(5.0, get(activity, "VarAuxNotas"));
		assertEquals("km/h", get(activity, "VarMphKph"));
		assertEquals("DRAG", get(activity, "VarLR"));
		// GameView takes its own copies of these when it is made
		assertEquals(3, get(game, "speed"));
		assertEquals(2, get(game, "mudardisponiveis"));
		assertEquals(6, get(game, "travoesdisponiveis"));
		
		// Lower-case l falls back to LR, so the layout value is matched case-sensitively.
		for (String[] layout : new String[][]{{"L", "L"}, {"R", "R"}, {"l", "LR"}}) {
			start("LR", layout[0]);
			assertEquals(layout[1], get(activity, "VarLR"));
		}
	}
	
	@Test
	public void speedLabelReadsTheSameSpeedUnsetMphAndKph() throws Exception {
		for (String[] unit : new String[][]{{}, {"MphKph", "mph"}, {"MphKph", "kph"}}) {
			start(unit);
			set(game, "speed", 6);
			// Speed 6 reads 48 mph when no unit is stored and for mph, and 77 km/h for kph.
			assertTrue(frame().contains(unit.length > 0 && unit[1].equals("kph") ? "Speed: 77 km/h" : "Speed: 48 mph"));
		}
	}
	
	@Test
	public void trafficAndPickupsRollDownTheRoad() throws Exception {
		start("VarMeuCarro", "5");
		frame();
		// The first drawn line's start y grows from one frame to the next.
		float marker = canvas.getDrawnLine(0).startY;
		frame();
		assertTrue(canvas.getDrawnLine(0).startY > marker);
		
		// Every spawn's window is open at time 0; the slowdown is queued, the piggy bank waits for coins
		set(game, "aplicatravao", 1);
		set(game, "aplicaracestreet3", 1);
		set(game, "aplicarcidade", 1);
		Set<Integer> types = new HashSet<>();
		// Resetting time and clearing otherCars before every frame makes each frame spawn afresh
		// at time 0; the loop stops once both 133 and 134 have appeared, or after 300 frames.
		for (int i = 0; i < 300 && !types.containsAll(Arrays.asList(133, 134)); i++) {
			if (i == 100) {
				set(game, "tempcoins", 1.0);
			}
			set(game, "time", 0);
			otherCars().clear();
			String drawn = frame();
			Set<Integer> lanes = new HashSet<>();
			for (HashMap<String,Object> item : otherCars()) {
				// Within one frame no two items share a lane, type 5 never spawns, and 133 appears
				// only once tempcoins is 1.0.
				assertTrue(lanes.add((Integer) item.get("lane")));
				assertFalse(item.get("type").equals(5) || i < 100 && item.get("type").equals(133));
				types.add((Integer) item.get("type"));
			}
			if (i == 0) {
				assertTrue(drawn.contains("drawable/racegt_street3") && drawn.contains("drawable/ferragudo01"));
			}
		}
		assertTrue(types.containsAll(Arrays.asList(133, 134)) && types.stream().anyMatch(type -> type <= 30));
		// Spawning clears the queued aplicatravao flag back to 0.
		assertEquals(0, get(game, "aplicatravao"));
	}
	
	@Test
	public void touchMovesThePlayersCarOneLane() throws Exception {
		start();
		assertTrue(frame().contains("drawable/arrow_left"));
		touch(MotionEvent.ACTION_DOWN, 100);
		assertEquals(1, get(game, "myCarPosition"));
	}
	
	@Test
	public void steeringSplitsLanesAndStopsAfterGameOver() throws Exception {
		start();
		frame();
		int width = game.getMeasuredWidth();
		// Each row is the layout, x, and the lane expected starting from lane 2. In L, x 274 moves
		// left, 275 stays and 276 moves right; R mirrors this from the right edge, and LR splits
		// at the middle.
		Object[][] touches = {{"L", 274, 1}, {"L", 275, 2}, {"L", 276, 3}, {"R", width - 276, 1}, {"R", width - 275, 2}, {"R", width - 274, 3}, {"LR", width / 2 - 1, 1}, {"LR", width / 2, 2}, {"LR", width / 2 + 1, 3}};
		for (Object[] at : touches) {
			set(activity, "VarLR", at[0]);
			set(game, "myCarPosition", 2);
			touch(MotionEvent.ACTION_DOWN, (int) at[1]);
			assertEquals(at[0] + " " + at[1], at[2], get(game, "myCarPosition"));
		}
		set(game, "myCarPosition", 0);
		// Steering never goes below lane 0 or above lane 4.
		touch(MotionEvent.ACTION_DOWN, 0);
		assertEquals(0, get(game, "myCarPosition"));
		set(game, "myCarPosition", 4);
		touch(MotionEvent.ACTION_DOWN, width);
		assertEquals(4, get(game, "myCarPosition"));
		
		set(activity, "VarLR", "DRAG");
		assertTrue(frame().contains("drawable/arrow_drag"));
		set(game, "myCarPosition", 2);
		// In DRAG each move event steps at most one lane toward the finger: from 2, the right edge
		// reaches 4 in two moves and x 10 reaches 0 in four; from 0, x just under three fifths of
		// the width gives only lane 1.
		int[][] moves = {{width - 1, 3}, {width - 1, 4}, {width - 1, 4}, {10, 3}, {10, 2}, {10, 1}, {10, 0}, {10, 0}, {width * 3 / 5 - 1, 1}};
		for (int[] move : moves) {
			touch(MotionEvent.ACTION_MOVE, move[0]);
			assertEquals(move[1], get(game, "myCarPosition"));
		}
		
		set(game, "fimdejogo", 1);
		// Once fimdejogo is 1, both move and down events are ignored and the car stays in lane 1.
		touch(MotionEvent.ACTION_MOVE, width - 1);
		touch(MotionEvent.ACTION_DOWN, width - 1);
		assertEquals(1, get(game, "myCarPosition"));
	}
	
	@Test
	public void coinIsPickedUp() throws Exception {
		start();
		HashMap<String,Object> coin = hit(131);
		assertEquals(1.0, get(game, "tempcoins"));
		assertFalse(otherCars().contains(coin));
	}
	
	@Test
	public void pickupsMultiplyBankSlowChangeAndGhost() throws Exception {
		start("VarAuxNotas", "3", "coins", "5");
		set(game, "fatormultiplicacoins", 2);
		hit(131);
		// Under factor 2 a 131 gives 2.0; under factor 4 a 132 then adds 24, reaching 26.0.
		assertEquals(2.0, get(game, "tempcoins"));
		set(game, "fatormultiplicacoins", 4);
		hit(132);
		assertEquals(26.0, get(game, "tempcoins"));
		hit(133);
		// 133 banks the run: VarCoins becomes 5 + 26 = 31, tempcoins returns to 0 and the factor
		// to 1.
		assertEquals(31.0, get(activity, "VarCoins"));
		assertEquals(0.0, get(game, "tempcoins"));
		assertEquals(1, get(game, "fatormultiplicacoins"));
		
		hit(134);
		assertEquals(2, get(game, "atrasodetravao"));
		// 134 uses up the single travoesdisponiveis given by the default VarAuxTravao of 1, and
		// 135 likewise the single mudardisponiveis.
		assertEquals(0, get(game, "travoesdisponiveis"));
		hit(135);
		assertEquals(1, get(game, "mudarnoproximocarro"));
		assertEquals(0, get(game, "mudardisponiveis"));
		hit(137);
		assertEquals(11, get(game, "ghostmode"));
		for (int[] multiplier : new int[][]{{138, 2}, {139, 4}, {140, 6}}) {
			hit(multiplier[0]);
			assertEquals(multiplier[1], get(game, "fatormultiplicacoins"));
		}
	}
	
	@Test
	public void carCrashEndsTheRaceAndClosesTheScreen() throws Exception {
		start();
		set(activity, "highscore", 9.0);
		set(activity, "VarCoins", 3.0);
		set(game, "score", 5);
		long crash = SystemClock.uptimeMillis();
		hit(7);
		assertEquals(1, get(game, "fimdejogo"));
		// The crash writes highscore, score and coins back to the preferences as strings.
		assertEquals("9.0", sp().getString("hs", ""));
		assertEquals("5", sp().getString("score", ""));
		assertEquals("3.0", sp().getString("coins", ""));
		
		int time = (int) get(game, "time");
		String drawn = frame();
		assertTrue(drawn.contains("drawable/gameover1") && drawn.contains("drawable/explosao1"));
		// After game over, drawing a frame leaves time unchanged.
		assertEquals(time, get(game, "time"));
		// Idles to 1 ms short of 3000 ms after crash, with the activity still open; one more
		// millisecond makes it finish.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(crash + 2999 - SystemClock.uptimeMillis()));
		assertFalse(activity.isFinishing());
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void ghostPassesChangeCarAdoptsAndHoleEndsTheRace() throws Exception {
		start();
		set(game, "ghostmode", 5);
		// The car is removed after the ghost pass so later frames don't meet it again.
		otherCars().remove(hit(7));
		assertEquals(0, get(game, "fimdejogo"));
		
		set(game, "ghostmode", 0);
		set(game, "mudarnoproximocarro", 1);
		hit(7);
		// Meeting car 7 with mudarnoproximocarro set makes it the player's car, clears the flag
		// and keeps the race going.
		assertEquals(7.0, get(activity, "VarMeuCarro"));
		assertEquals(0, get(game, "mudarnoproximocarro"));
		assertEquals(0, get(game, "fimdejogo"));
		
		set(game, "mudarnoproximocarro", 1);
		hit(136);
		// Even with the flag set, 136 ends the race, and the car just adopted is stored as Car7 =
		// N.
		assertEquals(1, get(game, "fimdejogo"));
		assertEquals("N", sp().getString("Car7", ""));
	}
	
	@Test
	public void passingCarScoresAndLiftsTheHighScore() throws Exception {
		start("hs", "39");
		set(game, "score", 39);
		pass();
		assertEquals(40, get(game, "score"));
		assertEquals(40.0, get(activity, "highscore"));
		assertEquals(6, get(game, "speed"));
	}
	
	@Test
	public void speedFormulaAndBonusesQueuedAtScoreMultiples() throws Exception {
		start("VarAuxAceleracao", "2");
		set(game, "atrasodetravao", 2);
		set(game, "score", 29);
		pass();
		// With VarAuxAceleracao 2 and atrasodetravao 2, reaching score 30 gives speed 3.
		assertEquals(3, get(game, "speed"));
		
		// Each row is the score a pass reaches and the flag that must then be 1.
		Object[][] bonuses = {{50, "aplicatravao"}, {87, "aplicamudar"}, {106, "aplicaburaco"}, {131, "aplicaghost"}, {25, "aplicaracestreet3"}, {79, "aplicarcidade"}};
		for (Object[] bonus : bonuses) {
			set(game, (String) bonus[1], 0);
			set(game, "score", (int) bonus[0] - 1);
			pass();
			assertEquals((String) bonus[1], 1, get(game, (String) bonus[1]));
		}
		assertEquals(1, get(game, "cidade"));
		set(activity, "VarMeuCarro", 1.0);
		set(game, "aplicaburaco", 0);
		set(game, "score", 105);
		pass();
		// With VarMeuCarro 1.0, reaching 106 queues nothing.
		assertEquals(0, get(game, "aplicaburaco"));
		
		// Car 26 queues the next multiplier every 34 cars: x1 -> x2 -> x4 -> x6, then nothing
		set(activity, "VarMeuCarro", 26.0);
		String[] queued = {"aplicamultiplicacoins2", "aplicamultiplicacoins4", "aplicamultiplicacoins6"};
		int[] factors = {1, 2, 4, 6};
		for (int i = 0; i < factors.length; i++) {
			for (String flag : queued) {
				set(game, flag, 0);
			}
			set(game, "fatormultiplicacoins", factors[i]);
			set(game, "score", 67);
			// Score 67 becomes 68: factor 1, 2 or 4 sets only the matching next flag, and factor 6
			// sets none.
			pass();
			for (int j = 0; j < queued.length; j++) {
				assertEquals(queued[j], i == j ? 1 : 0, get(game, queued[j]));
			}
		}
	}
	
	@Test
	public void scoreboardShowsTheRun() throws Exception {
		start("coins", "4", "hs", "9");
		set(game, "tempcoins", 3.0);
		set(game, "score", 5);
		set(game, "fatormultiplicacoins", 2);
		String drawn = frame();
		// Stored coins feed the Piggy Bank line and tempcoins the Coins line, both shown without
		// decimals.
		for (String line : new String[]{"Piggy Bank: 4 coins", "High Score: 9", "Score: 5", "Coins: 3", "Value: x2"}) {
			assertTrue(line, drawn.contains(line));
		}
		set(game, "fatormultiplicacoins", 1);
		// The Value line is drawn at x2 but left out at factor 1.
		assertFalse(frame().contains("Value:"));
	}
	
	@Test
	public void helperCalls() throws Exception {
		start();
		activity.showMessage("Go");
		assertEquals("Go", ShadowToast.getTextOfLatestToast());
		Set<Integer> drawn = new HashSet<>();
		for (int i = 0; i < 500; i++) {
			drawn.add(activity.getRandom(0, 4));
		}
		// 500 draws covering all of 0 to 4 show that both bounds are included.
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4)), drawn);
		// On the test screen, 10 dip is 30 pixels and the display is 1080 by 1920.
		assertEquals(30f, activity.getDip(10), 0f);
		assertEquals(1080, activity.getDisplayWidthPixels());
		assertEquals(1920, activity.getDisplayHeightPixels());
		assertEquals(0, activity.getLocationX(game));
		assertTrue(activity.getLocationY(game) > 0);
		
		ListView list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, new String[]{"a", "b", "c", "d"}));
		list.setItemChecked(1, true);
		list.setItemChecked(2, true);
		list.setItemChecked(3, true);
		list.setItemChecked(2, false);
		// Position 2 was checked and then cleared, so only 1 and 3 come back, as doubles in
		// ascending order.
		assertEquals(Arrays.asList(1.0, 3.0), activity.getCheckedItemPositionsToArray(list));
	}
}
