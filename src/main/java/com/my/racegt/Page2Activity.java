/*
 * Runs a five-lane endless driving game: the activity reads the saved best score, chosen car,
 * control layout, upgrade levels, banked coins and speed unit from the "sp" preferences, then adds
 * a GameView that plays one run. GameView.onDraw is the game loop. Each frame it may spawn cars or
 * bonuses, advances a virtual clock, draws the road, player and objects, resolves collisions and
 * scores passed cars. It then calls invalidate so the next frame follows. onTouchEvent moves the
 * player between lanes through the same fields onDraw reads. A fatal crash saves best score, score
 * and coins, freezes the clock and closes the activity three seconds later. The preference fields
 * must be filled before GameView is built, because its field initializers copy three of them.
 */
package com.my.racegt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds settings loaded once in initializeLogic; the inner GameView reads them every frame, and
 * changes VarMeuCarro, highscore and VarCoins during a run.
 */
public class Page2Activity extends Activity {
	
	private LinearLayout linear1;
	
	
	/**
	 * Stored under "hs"; raised in onDraw whenever the run's score passes it, and written back
	 * only at game over.
	 */
	private double highscore = 0;
	/**
	 * Car code of the player. Codes 1–35 pick a drawable in onDraw. Random traffic is redrawn
	 * until it differs from this code. A change-car pickup overwrites it with the code of the next
	 * car hit.
	 */
	private double VarMeuCarro = 0;
	/**
	 * Control layout, always one of "L", "R", "LR" or "DRAG"; any other stored text becomes "LR".
	 * It picks both the on-screen buttons and how touches move the car.
	 */
	private String VarLR = "";
	/**
	 * Acceleration level, default 1. Its integer part is the starting speed, and it also sets how
	 * many points each extra unit of speed costs.
	 */
	private double VarAuxAceleracao = 0;
	/**
	 * Level for the change-car upgrade, default 1; its integer part is the number of change-car
	 * pickups a run may place.
	 */
	private double VarAuxMudar = 0;
	/**
	 * Coin upgrade level, default 1; feeds both random draws that decide whether a single coin
	 * spawns.
	 */
	private double VarAuxMoedas = 0;
	/**
	 * Note upgrade level, default 1; raises the chance a note spawns and its value of twice the
	 * level in coins.
	 */
	private double VarAuxNotas = 0;
	/**
	 * Level for the slowdown upgrade, default 1; its integer part is how many slowdown pickups a
	 * run may place.
	 */
	private double VarAuxTravao = 0;
	/**
	 * Banked coins. A run adds only what a piggy-bank pickup carries, and the total is saved at
	 * game over.
	 */
	private double VarCoins = 0;
	private String VarMphKph = "";
	/**
	 * Multiplier from the internal speed value to the number shown on the speedometer.
	 */
	private double VarFatorMphKph = 0;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.page2);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		// The same private preference file is read in initializeLogic and written from GameView at
		// game over.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		
		// A missing key comes back as the empty default, so an empty string means no best score
		// yet.
		if (sp.getString("hs", "").equals("")) {
			highscore = 0;
		}
		else {
			// A stored value that is not a number makes parseDouble throw NumberFormatException,
			// which stops the activity.
			highscore = Double.parseDouble(sp.getString("hs", ""));
		}
		
		// This key has no empty check: without a stored number, parsing the empty default throws
		// NumberFormatException, so a car code must be saved before this screen opens.
		VarMeuCarro = Double.parseDouble(sp.getString("VarMeuCarro", ""));
		
		if (sp.getString("LR", "").equals("L")) {
			VarLR = "L";
		}
		else if (sp.getString("LR", "").equals("R")) {
				VarLR = "R";
		}
		else if (sp.getString("LR", "").equals("DRAG")) {
				VarLR = "DRAG";
		}
		else {
			VarLR = "LR";
		}
		
		// Each upgrade level below falls back to 1 when nothing is stored.
		if (sp.getString("VarAuxAceleracao", "").equals("")) {
			VarAuxAceleracao = 1;
		}
		else {
			VarAuxAceleracao = Double.parseDouble(sp.getString("VarAuxAceleracao", ""));
		}
		
		if (sp.getString("VarAuxMudar", "").equals("")) {
			VarAuxMudar = 1;
		}
		else {
			VarAuxMudar = Double.parseDouble(sp.getString("VarAuxMudar", ""));
		}
		
		if (sp.getString("VarAuxMoedas", "").equals("")) {
			VarAuxMoedas = 1;
		}
		else {
			VarAuxMoedas = Double.parseDouble(sp.getString("VarAuxMoedas", ""));
		}
		
		if (sp.getString("VarAuxNotas", "").equals("")) {
			VarAuxNotas = 1;
		}
		else {
			VarAuxNotas = Double.parseDouble(sp.getString("VarAuxNotas", ""));
		}
		
		if (sp.getString("VarAuxTravao", "").equals("")) {
			VarAuxTravao = 1;
		}
		else {
			VarAuxTravao = Double.parseDouble(sp.getString("VarAuxTravao", ""));
		}
		
		if (sp.getString("coins", "").equals("")) {
			// Coins start at 0 when nothing has been saved.
			VarCoins = 0;
		}
		else {
			VarCoins = Double.parseDouble(sp.getString("coins", ""));
		}
		
		// Only the exact text "kph" switches to km/h; an empty or any other stored value keeps
		// mph.
		if (sp.getString("MphKph", "").equals("")) {
			VarMphKph = "mph";
			VarFatorMphKph = 8;
		}
		else if (sp.getString("MphKph", "").equals("kph")) {
				// The speed label is speed times this factor. At speed 6: 77 km/h with kph, 48 mph
				// when unset or for any other stored value.
				VarMphKph = "km/h";
				VarFatorMphKph = 12.87;
		}
		else {
			VarMphKph = "mph";
			VarFatorMphKph = 8;
		}
		
		// Built last: GameView's field initializers copy VarAuxAceleracao, VarAuxTravao and
		// VarAuxMudar, so those must already be set.
		linear1.addView(new GameView(this));
	}
	
	/**
	 * One run of the game drawn on a canvas. Every moving object is placed by the difference
	 * between the shared clock time and the clock value at which it appeared.
	 */
	public class GameView extends View {
		
		/**
		 * Current speed; each frame adds speed + 10 to time. It is recomputed whenever an object
		 * leaves the bottom of the view.
		 */
		private int speed =  (int) VarAuxAceleracao;
		/**
		 * Slowdown pickups this run may still place; one is used each time the player collects
		 * one.
		 */
		private int travoesdisponiveis = (int) VarAuxTravao;
		/**
		 * Set to 1 at every 50 points; cleared only once a slowdown pickup is actually placed in a
		 * free lane.
		 */
		private int aplicatravao = 0;
		/**
		 * Total speed taken away by collected slowdowns, 2 per pickup, subtracted in the speed
		 * formula.
		 */
		private int atrasodetravao = 0;
		/**
		 * Change-car pickups this run may still place.
		 */
		private int mudardisponiveis = (int) VarAuxMudar;
		/**
		 * Request to place a change-car pickup, set by score milestones and cleared when placed.
		 */
		private int aplicamudar = 0;
		/**
		 * While 1, the next ordinary car hit replaces the player's car instead of ending the run.
		 */
		private int mudarnoproximocarro = 0;
		/**
		 * This and the flags below request one pickup each: a hole, a ghost, or a coin multiplier
		 * of x2, x4 or x6. Each is set by a score milestone and cleared when its pickup lands in a
		 * free lane.
		 */
		private int aplicaburaco = 0;
		private int aplicaghost = 0;
		private int aplicamultiplicacoins2 = 0;
		private int aplicamultiplicacoins4 = 0;
		private int aplicamultiplicacoins6 = 0;
		/**
		 * Multiplier applied to coin and note pickups: 1, 2, 4 or 6. It falls back to 1 when a
		 * piggy bank is collected.
		 */
		private int fatormultiplicacoins = 1;
		/**
		 * Number of passed cars left in ghost mode; while above 0, car and hole collisions are
		 * ignored.
		 */
		private int ghostmode = 0;
		/**
		 * Becomes 1 on a fatal crash. The clock then stops and touches are ignored, while frames
		 * keep drawing the frozen scene.
		 */
		private int fimdejogo = 0;
		/**
		 * Virtual clock, not real time; spawn schedules use time modulo a period.
		 */
		private int time = 0;
		private int score = 0;
		/**
		 * Clock value when the start banner appeared, or -1 when it is off screen. Set to 0 on the
		 * first frame.
		 */
		private int posicaostart = -1;
		private int aplicaracestreet3 = 0;
		/**
		 * Clock value when the logo overlay appeared, or -1 when none is showing.
		 */
		private int posicaoracegtstreet3 = -1;
		/**
		 * Coins picked up but not yet banked; only a piggy-bank pickup moves them into VarCoins,
		 * and they are not saved at game over.
		 */
		private double tempcoins = 0;
		private int myCarPosition = 2; // Position of my car on the lanes
		/**
		 * Each entry has keys "lane" (0–4), "startTime" (clock at spawn) and "type": 1–30 for
		 * cars, 131–140 for pickups, where 136 is a hole that acts as an obstacle.
		 */
		private ArrayList<HashMap<String,Object>> otherCars = new ArrayList<>(); // List of other cars to draw
		/**
		 * Clock values at which each lane-marking dash appeared.
		 */
		private ArrayList<Integer> linhasdaestrada = new ArrayList<>();
		/**
		 * City backdrop index, raised by one per milestone up to 15. At 0 the first city image is
		 * used.
		 */
		private int cidade = 0;
		private int aplicarcidade = 0;
		/**
		 * Clock value when the current city backdrop appeared, or -1 when none is showing.
		 */
		private int posicaocidade = -1;
		
		/**
		 * Refreshed at the start of every onDraw; onTouchEvent reads them to map touches to lanes.
		 */
		int viewWidth = 0;
		int viewHeight = 0;
		float oldx1 = 1.00f;
		int countinsertedcars = 0;
		
		private Drawable imgcar1 = getResources().getDrawable(R.drawable.imagem_car_1,null);
		private Drawable imgcar2 = getResources().getDrawable(R.drawable.imagem_car_2,null);
		private Drawable imgcar3 = getResources().getDrawable(R.drawable.imagem_car_3,null);
		private Drawable imgcar4 = getResources().getDrawable(R.drawable.imagem_car_4,null);
		private Drawable imgcar5 = getResources().getDrawable(R.drawable.imagem_car_5,null);
		private Drawable imgcar6 = getResources().getDrawable(R.drawable.imagem_car_6,null);
		private Drawable imgcar7 = getResources().getDrawable(R.drawable.imagem_car_7,null);
		private Drawable imgcar8 = getResources().getDrawable(R.drawable.imagem_car_8,null);
		private Drawable imgcar9 = getResources().getDrawable(R.drawable.imagem_car_9,null);
		private Drawable imgcar10 = getResources().getDrawable(R.drawable.imagem_car_10,null);
		private Drawable imgcar11 = getResources().getDrawable(R.drawable.imagem_car_11,null);
		private Drawable imgcar12 = getResources().getDrawable(R.drawable.imagem_car_12,null);
		private Drawable imgcar13 = getResources().getDrawable(R.drawable.imagem_car_13,null);
		private Drawable imgcar14 = getResources().getDrawable(R.drawable.imagem_car_14,null);
		private Drawable imgcar15 = getResources().getDrawable(R.drawable.imagem_car_15,null);
		private Drawable imgcar16 = getResources().getDrawable(R.drawable.imagem_car_16,null);
		private Drawable imgcar17 = getResources().getDrawable(R.drawable.imagem_car_17,null);
		private Drawable imgcar18 = getResources().getDrawable(R.drawable.imagem_car_18,null);
		private Drawable imgcar19 = getResources().getDrawable(R.drawable.imagem_car_19,null);
		private Drawable imgcar20 = getResources().getDrawable(R.drawable.imagem_car_20,null);
		private Drawable imgcar21 = getResources().getDrawable(R.drawable.imagem_car_21,null);
		private Drawable imgcar22 = getResources().getDrawable(R.drawable.imagem_car_22,null);
		private Drawable imgcar23 = getResources().getDrawable(R.drawable.imagem_car_23,null);
		private Drawable imgcar24 = getResources().getDrawable(R.drawable.imagem_car_24,null);
		private Drawable imgcar25 = getResources().getDrawable(R.drawable.imagem_car_25,null);
		private Drawable imgmeu1 = getResources().getDrawable(R.drawable.meu1,null);
		private Drawable imgmeu2 = getResources().getDrawable(R.drawable.meu2,null);
		private Drawable imgmeu3 = getResources().getDrawable(R.drawable.meu3,null);
		private Drawable imgmeu4 = getResources().getDrawable(R.drawable.meu4,null);
		private Drawable imgmeu5 = getResources().getDrawable(R.drawable.meu5,null);
		private Drawable imgcarlocked1 = getResources().getDrawable(R.drawable.car_locked_1,null);
		private Drawable imgcarlocked2 = getResources().getDrawable(R.drawable.car_locked_2,null);
		private Drawable imgcarlocked3 = getResources().getDrawable(R.drawable.car_locked_3,null);
		private Drawable imgcarlocked4 = getResources().getDrawable(R.drawable.car_locked_4,null);
		private Drawable imgcarlocked5 = getResources().getDrawable(R.drawable.car_locked_5,null);
		private Drawable imgbotaoesquerda = getResources().getDrawable(R.drawable.arrow_left,null);
		private Drawable imgbotaodireita = getResources().getDrawable(R.drawable.arrow_right,null);
		private Drawable imgbotaodrag = getResources().getDrawable(R.drawable.arrow_drag,null);
		private Drawable imgcoin1 = getResources().getDrawable(R.drawable.coin1,null);
		private Drawable imgcoin2 = getResources().getDrawable(R.drawable.coin2,null);
		private Drawable imgmealheiro1 = getResources().getDrawable(R.drawable.mealheiro1,null);
		private Drawable imgcoinsx2 = getResources().getDrawable(R.drawable.coins_x_2,null);
		private Drawable imgcoinsx4 = getResources().getDrawable(R.drawable.coins_x_4,null);
		private Drawable imgcoinsx6 = getResources().getDrawable(R.drawable.coins_x_6,null);
		private Drawable imgslowdown1 = getResources().getDrawable(R.drawable.slowdown1,null);
		private Drawable imgchangecar = getResources().getDrawable(R.drawable.change_car,null);
		private Drawable imgburaco1 = getResources().getDrawable(R.drawable.buraco1,null);
		private Drawable imggameover1 = getResources().getDrawable(R.drawable.gameover1,null);
		private Drawable imgstart1 = getResources().getDrawable(R.drawable.start1,null);
		private Drawable imgracegt_street3 = getResources().getDrawable(R.drawable.racegt_street3,null);
		private Drawable imgexplosao1 = getResources().getDrawable(R.drawable.explosao1,null);
		private Drawable imgghost = getResources().getDrawable(R.drawable.ghost,null);
		private Drawable imgcity1 = getResources().getDrawable(R.drawable.ferragudo01,null);
		private Drawable imgcity2 = getResources().getDrawable(R.drawable.lisboa02,null);
		private Drawable imgcity3 = getResources().getDrawable(R.drawable.madrid03,null);
		private Drawable imgcity4 = getResources().getDrawable(R.drawable.paris04,null);
		private Drawable imgcity5 = getResources().getDrawable(R.drawable.londres05,null);
		private Drawable imgcity6 = getResources().getDrawable(R.drawable.bruxelas06,null);
		private Drawable imgcity7 = getResources().getDrawable(R.drawable.amesterdao07,null);
		private Drawable imgcity8 = getResources().getDrawable(R.drawable.berlim08,null);
		private Drawable imgcity9 = getResources().getDrawable(R.drawable.viena09,null);
		private Drawable imgcity10 = getResources().getDrawable(R.drawable.roma10,null);
		private Drawable imgcity11 = getResources().getDrawable(R.drawable.moscovo11,null);
		private Drawable imgcity12 = getResources().getDrawable(R.drawable.pequim12,null);
		private Drawable imgcity13 = getResources().getDrawable(R.drawable.melbourne13,null);
		private Drawable imgcity14 = getResources().getDrawable(R.drawable.riodejaneiro14,null);
		private Drawable imgcity15 = getResources().getDrawable(R.drawable.newyork15,null);
		private Paint myPaint = new Paint();
		
		/**
		 * Created by the activity only after every preference field is set.
		 */
		public GameView(Context context) {
			super(context);
		}
		
		/**
		 * Runs one game step per frame in a fixed order: spawn, advance the clock, draw the
		 * background, the player and objects, test collisions and scoring, then draw the overlay
		 * and buttons. It ends by calling invalidate, which schedules the next onDraw. The game
		 * speed in real time therefore follows the device frame rate.
		 */
		protected void onDraw(Canvas canvas) {
			viewWidth  = this.getMeasuredWidth();
			viewHeight = this.getMeasuredHeight();
			
			// For example, a 1080-pixel-wide view gives lanes 216 pixels wide and cars 226 pixels
			// tall.
			int lanewidth = viewWidth / 5; 
			int carsize = lanewidth + 10; 
			// Built fresh every frame, so it stops two spawns in this frame from sharing a lane;
			// objects from earlier frames are not checked.
			int[] laneAvailable = new int[]{0, 0, 0, 0, 0};
			
			if (time==0){
				posicaostart = 0;
			}
			
			// To increase frequency of other cars
			if (time % 700 < speed+10 ){
				// The clock moves by speed + 10 per frame, which is also the width of the window
				// tested above. So roughly one frame in each 700 units of clock passes, and one
				// car is tried on a random lane. The type is drawn from 1–29 until it differs from
				// the player's car code.
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					int type;
					do {
						type = getRandom(1,29);
					} while (type==(int) VarMeuCarro); 
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", type);
					otherCars.add(_item);
					countinsertedcars += 1;
				}
			}
			
			// A second, slower car stream every 2450 units of clock. On a frame where both streams
			// fire, laneAvailable keeps them in different lanes.
			if (time % 2450 < speed+10){
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					int type;
					do {
						type = getRandom(1,29);
					} while (type==(int) VarMeuCarro); 
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", type);
					otherCars.add(_item);
					countinsertedcars += 1;
				}
			}
			
			// At coin level 1 the first draw (0–10 above 7) passes 3 times in 11 and the second
			// (0–9 at most 1) 2 times in 10, about 5% per window. At level 5 the first passes 43
			// times in 51 and the second always passes.
			if (time % 350 < speed+10 && getRandom(0,(int) VarAuxMoedas * 10)>7 && getRandom(0,10-(int) VarAuxMoedas)<= (int) VarAuxMoedas) { // Bonus: Give one coin
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 131);
					otherCars.add(_item);
				}
			}
			
			// At note level 1 the draw passes 3 times in 11; higher levels widen the range and
			// make a note more likely.
			if (time % 7000 < speed+10 && getRandom(0,(int) VarAuxNotas * 10)>7) { // Bonus: Give two coins per note level
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){ 
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 132);
					otherCars.add(_item);
				}
			}
			
			// A piggy bank is offered only when there are unbanked coins to carry.
			if (time % 3150 < speed+10 && tempcoins>0) { // Bonus: Collect coins and transfer to piggy bank
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 133);
					otherCars.add(_item);
				}
			}

			//Bonus: slowdown reduce 2 from speed
			if (aplicatravao==1 && travoesdisponiveis>0 && time % 350 < speed+10) { 
				// This and the pickups below clear their request flag only when the chosen lane
				// was free. Otherwise they try again in the next 350-unit window.
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 134);
					otherCars.add(_item);
					aplicatravao=0;
				}
			}

			//Bonus: switch to the next car hit
			if (aplicamudar==1 && mudardisponiveis>0 && time % 350 < speed+10) { 
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 135);
					otherCars.add(_item);
					aplicamudar=0;
				}
			}

			//Bonus: hole
			if (aplicaburaco==1 && time % 350 < speed+10) {
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 136);
					otherCars.add(_item);
					aplicaburaco=0;
				}
			}

			//Bonus: ghost
			if (aplicaghost==1 && time % 350 < speed+10) { 
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 137);
					otherCars.add(_item);
					aplicaghost=0;
				}
			}			
			
			//Bonus: Multiplicate value of coins for X2
			if (aplicamultiplicacoins2==1 && time % 350 < speed+10) { 
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 138);
					otherCars.add(_item);
					aplicamultiplicacoins2=0;
				}
			}
			
			//Bonus: Multiplicate value of coins for X4
			if (aplicamultiplicacoins4==1 && time % 350 < speed+10) { 
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 139);
					otherCars.add(_item);
					aplicamultiplicacoins4=0;
				}
			}

			//Bonus: Multiplicate value of coins for X6
			if (aplicamultiplicacoins6==1 && time % 350 < speed+10) { 
				HashMap<String,Object> _item = new HashMap<>();
				int lane = getRandom(0,4);
				if (laneAvailable[lane]==0){
					laneAvailable[lane]=1;
					_item.put("lane", lane);
					_item.put("startTime", time);
					_item.put("type", 140);
					otherCars.add(_item);
					aplicamultiplicacoins6=0;
				}
			}
			
			// A new set of lane dashes starts every 200 units of clock.
			if (time % 200 < speed+10) { 
				linhasdaestrada.add(time);
			}
			
			// Overlays start on the same 200-unit grid as the dashes.
			if (aplicaracestreet3==1 && time % 200 < speed+10){
				posicaoracegtstreet3 = time;
				aplicaracestreet3=0;
			}
			
			if (aplicarcidade==1 && time % 200 < speed+10){
				posicaocidade = time;
				aplicarcidade=0;
			}

			//increase time
			if (fimdejogo==0) {
				time = time + 10 + speed;
			}
			
			myPaint.setStyle(Paint.Style.FILL);
			
			for(int i=0; i<linhasdaestrada.size(); i++) {
				// Dashes move 2 pixels per clock unit, twice as fast as objects, and are drawn 3
				// pixels wide at the four lane borders. They use whatever colour myPaint last
				// held, which is white from the previous frame's scoreboard.
				int ypos = (time - linhasdaestrada.get(i)) * 2 + speed;
				for(int j=1; j<5; j++) {
					canvas.drawLine((lanewidth * j) - 1, ypos - 150, (lanewidth * j) - 1, ypos + 100 - 150, myPaint);
					canvas.drawLine((lanewidth * j), ypos - 150, (lanewidth * j), ypos + 100 - 150, myPaint);
					canvas.drawLine((lanewidth * j) + 1, ypos - 150, (lanewidth * j) + 1, ypos + 100 - 150, myPaint);
				}
				// A dash is dropped once it is 100 pixels below the bottom edge.
				if (ypos > viewHeight + 100) {
					linhasdaestrada.remove(i);
				}
			}
			
			if (posicaostart >= 0) {
				// The 400-pixel banner starts at the top and scrolls down at the same rate as the
				// dashes.
				int ypos = (time - posicaostart) * 2 + speed;
				imgstart1.setBounds(0, ypos, viewWidth, ypos + 400);
				imgstart1.draw(canvas);
				if (ypos > viewHeight) {
					posicaostart = -1;
				}
			}
			
			if (posicaoracegtstreet3 >= 0) {
				// The -600 makes the 600-pixel square logo enter from above the view. It is drawn
				// at alpha 50 and then reset so the shared drawable is left opaque.
				int ypos = (time - posicaoracegtstreet3) * 2 + speed - 600;
				imgracegt_street3.setBounds((viewWidth / 2) - 300, ypos, (viewWidth / 2) + 300, ypos + 600);
				imgracegt_street3.setAlpha(50);
				imgracegt_street3.draw(canvas);
				imgracegt_street3.setAlpha(255);
				// Cleared only when the logo's top is 600 pixels past the bottom edge.
				if (ypos - 600 > viewHeight) {
					posicaoracegtstreet3 = -1;
				}
			}
			
			// Indexes outside 1–15, including the initial 0, keep the first city image.
			if (posicaocidade >= 0) {
				Drawable imgcity1 = this.imgcity1;
				switch (cidade) {
					case 1:
						imgcity1 = this.imgcity1;
						break;		
					case 2:
						imgcity1 = this.imgcity2;
						break;
					case 3:
						imgcity1 = this.imgcity3;
						break;
					case 4:
						imgcity1 = this.imgcity4;
						break;
					case 5:
						imgcity1 = this.imgcity5;
						break;
					case 6:
						imgcity1 = this.imgcity6;
						break;
					case 7:
						imgcity1 = this.imgcity7;
						break;
					case 8:
						imgcity1 = this.imgcity8;
						break;
					case 9:
						imgcity1 = this.imgcity9;
						break;
					case 10:
						imgcity1 = this.imgcity10;
						break;
					case 11:
						imgcity1 = this.imgcity11;
						break;
					case 12:
						imgcity1 = this.imgcity12;
						break;
					case 13:
						imgcity1 = this.imgcity13;
						break;
					case 14:
						imgcity1 = this.imgcity14;
						break;
					case 15:
						imgcity1 = this.imgcity15;
						break;
				}
				// The 800-pixel square backdrop enters from above at alpha 100. It is cleared once
				// its top is 800 pixels below the view.
				int ypos = (time - posicaocidade) * 2 + speed - 800;
				imgcity1.setBounds((viewWidth / 2) - 400, ypos, (viewWidth / 2) + 400, ypos + 800);
				imgcity1.setAlpha(100);
				imgcity1.draw(canvas);
				imgcity1.setAlpha(255);
				if (ypos - 800 > viewHeight) {
					posicaocidade = -1;
				}
			}
			
			//draw my car
			Drawable imgmeu1 = this.imgmeu1;
			// Codes 1–25 use the traffic car images, 26–30 the "meu" images and 31–35 the locked
			// images; any other code keeps imgmeu1.
			switch ((int) VarMeuCarro) {
				case 1:
					imgmeu1 = this.imgcar1;
					break;		
				case 2:
					imgmeu1 = this.imgcar2;
					break;
				case 3:
					imgmeu1 = this.imgcar3;
					break;
				case 4:
					imgmeu1 = this.imgcar4;
					break;
				case 5:
					imgmeu1 = this.imgcar5;
					break;
				case 6:
					imgmeu1 = this.imgcar6;
					break;
				case 7:
					imgmeu1 = this.imgcar7;
					break;
				case 8:
					imgmeu1 = this.imgcar8;
					break;
				case 9:
					imgmeu1 = this.imgcar9;
					break;
				case 10:
					imgmeu1 = this.imgcar10;
					break;
				case 11:
					imgmeu1 = this.imgcar11;
					break;
				case 12:
					imgmeu1 = this.imgcar12;
					break;
				case 13:
					imgmeu1 = this.imgcar13;
					break;
				case 14:
					imgmeu1 = this.imgcar14;
					break;
				case 15:
					imgmeu1 = this.imgcar15;
					break;
				case 16:
					imgmeu1 = this.imgcar16;
					break;
				case 17:
					imgmeu1 = this.imgcar17;
					break;
				case 18:
					imgmeu1 = this.imgcar18;
					break;
				case 19:
					imgmeu1 = this.imgcar19;
					break;
				case 20:
					imgmeu1 = this.imgcar20;
					break;
				case 21:
					imgmeu1 = this.imgcar21;
					break;
				case 22:
					imgmeu1 = this.imgcar22;
					break;
				case 23:
					imgmeu1 = this.imgcar23;
					break;
				case 24:
					imgmeu1 = this.imgcar24;
					break;
				case 25:
					imgmeu1 = this.imgcar25;
					break;
				case 26:
					imgmeu1 = this.imgmeu1;
					break;
				case 27:
					imgmeu1 = this.imgmeu2;
					break;
				case 28:
					imgmeu1 = this.imgmeu3;
					break;
				case 29:
					imgmeu1 = this.imgmeu4;
					break;
				case 30:
					imgmeu1 = this.imgmeu5;
					break;
				case 31:
					imgmeu1 = this.imgcarlocked1;
					break;
				case 32:
					imgmeu1 = this.imgcarlocked2;
					break;
				case 33:
					imgmeu1 = this.imgcarlocked3;
					break;
				case 34:
					imgmeu1 = this.imgcarlocked4;
					break;
				case 35:
					imgmeu1 = this.imgcarlocked5;
					break;
			}
			
			// The car sits 300 pixels above the bottom, shifted 40 pixels left and inset 25 on
			// each side. With a 1080×1920 view in lane 2, the box is x 460–626 and y 1392–1618.
			imgmeu1.setBounds((myCarPosition * viewWidth / 5) + (viewWidth / 25) + 25 -40, (viewHeight - 2 - carsize) - 300, (myCarPosition * viewWidth / 5) + (viewWidth / 25) + lanewidth - 25 -40, (viewHeight- 2) - 300);
			// Opaque outside ghost mode, faint while more than 4 passed cars remain, then
			// half-faded as ghost mode ends.
			if (ghostmode==0){
				imgmeu1.setAlpha(255);
			}
			else if (ghostmode>4) {
				imgmeu1.setAlpha(80);
			}
			else {
				imgmeu1.setAlpha(125);
			}
			imgmeu1.draw(canvas);
			imgmeu1.setAlpha(255);
			
			if (mudarnoproximocarro==1){
				// The change-car icon sits over the player car, inset by an eighth of a lane width
				// and an eighth of the car height.
				imgchangecar.setBounds((myCarPosition * viewWidth / 5) + (viewWidth / 25) + 25 -40 + lanewidth / 8, ((viewHeight - 2 - carsize) -300) + carsize / 8, (myCarPosition * viewWidth / 5) + (viewWidth / 25) + lanewidth - 25 -40 - lanewidth / 8, (viewHeight - 2 - 300) - carsize / 8);
				if (ghostmode==0){
					imgchangecar.setAlpha(255);
				}
				else if (ghostmode>4) {
					imgchangecar.setAlpha(80);
				}
				else {
					imgchangecar.setAlpha(125);
				}
				imgchangecar.draw(canvas);
				imgchangecar.setAlpha(255);
			}

			myPaint.setColor(Color.GREEN);
			Drawable imgcar1 = this.imgcar1;
			for(int i=0; i<otherCars.size(); i++){
				// Calculate real position on the canvas
				int lanepos = ((Integer)otherCars.get(i).get("lane")) * viewWidth / 5;
				// Objects move 1 pixel per clock unit; ypos is the bottom edge of the drawn box.
				int xpos = (viewWidth / 25) + lanepos; 
				int ypos = time - (Integer)otherCars.get(i).get("startTime");
				switch ((Integer)otherCars.get(i).get("type")) {
					case 1:
						imgcar1 = this.imgcar1;
						break;		
					case 2:
						imgcar1 = this.imgcar2;
						break;
					case 3:
						imgcar1 = this.imgcar3;
						break;
					case 4:
						imgcar1 = this.imgcar4;
						break;
					case 5:
						imgcar1 = this.imgcar5;
						break;
					case 6:
						imgcar1 = this.imgcar6;
						break;
					case 7:
						imgcar1 = this.imgcar7;
						break;
					case 8:
						imgcar1 = this.imgcar8;
						break;
					case 9:
						imgcar1 = this.imgcar9;
						break;
					case 10:
						imgcar1 = this.imgcar10;
						break;
					case 11:
						imgcar1 = this.imgcar11;
						break;
					case 12:
						imgcar1 = this.imgcar12;
						break;
					case 13:
						imgcar1 = this.imgcar13;
						break;
					case 14:
						imgcar1 = this.imgcar14;
						break;
					case 15:
						imgcar1 = this.imgcar15;
						break;
					case 16:
						imgcar1 = this.imgcar16;
						break;
					case 17:
						imgcar1 = this.imgcar17;
						break;
					case 18:
						imgcar1 = this.imgcar18;
						break;
					case 19:
						imgcar1 = this.imgcar19;
						break;
					case 20:
						imgcar1 = this.imgcar20;
						break;
					case 21:
						imgcar1 = this.imgcar21;
						break;
					case 22:
						imgcar1 = this.imgcar22;
						break;
					case 23:
						imgcar1 = this.imgcar23;
						break;
					case 24:
						imgcar1 = this.imgcar24;
						break;
					case 25:
						imgcar1 = this.imgcar25;
						break;
					case 26:
						imgcar1 = this.imgmeu1;
						break;
					case 27:
						imgcar1 = this.imgmeu2;
						break;
					case 28:
						imgcar1 = this.imgmeu3;
						break;
					case 29:
						imgcar1 = this.imgmeu4;
						break;
					case 30:
						imgcar1 = this.imgmeu5;
						break;
					case 131:
						imgcar1 = this.imgcoin1;
						break;	
					case 132:
						imgcar1 = this.imgcoin2;
						break;		
					case 133:
						imgcar1 = this.imgmealheiro1;
						break;
					case 134:
						imgcar1 = this.imgslowdown1;
						break;
					case 135:
						imgcar1 = this.imgchangecar;
						break;
					case 136:
						imgcar1 = this.imgburaco1;
						break;
					case 137:
						imgcar1 = this.imgghost;
						break;
					case 138:
						imgcar1 = this.imgcoinsx2;
						break;	
					case 139:
						imgcar1 = this.imgcoinsx4;
						break;	
					case 140:
						imgcar1 = this.imgcoinsx6;
						break;	
				}
				// Pickups use smaller boxes inset from the lane; the hole and ordinary cars fill
				// the full car box.
				if ((int) otherCars.get(i).get("type")==131) {
					imgcar1.setBounds(xpos+25-40+20+(lanewidth / 8), ypos - carsize + 20 + (carsize / 4), xpos + lanewidth - 25 -40-20-(lanewidth / 8), ypos - 20 - (carsize / 4));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==132) {
					imgcar1.setBounds(xpos+25-40+20+(lanewidth / 16), ypos - carsize + 20 + (carsize / 4), xpos + lanewidth - 25 -40-20-(lanewidth / 16), ypos - 20 - (carsize / 4));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==133) {
					imgcar1.setBounds(xpos+25-40+20+(lanewidth / 16), ypos - carsize + 20 + (carsize / 16), xpos + lanewidth - 25 -40-20-(lanewidth / 16), ypos - 20 - (carsize / 16));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==134) {
					imgcar1.setBounds(xpos+25-40+20, ypos - carsize + 20 + (carsize / 16), xpos + lanewidth - 25 -40-20, ypos - 20 - (carsize / 16));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==135) {
					imgcar1.setBounds(xpos+25-40+20+(lanewidth / 8), ypos - carsize + 20 + (carsize / 4), xpos + lanewidth - 25 -40-20-(lanewidth / 8), ypos - 20 - (carsize / 4));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==136) {
					imgcar1.setBounds(xpos+25-40, ypos - carsize, xpos + lanewidth - 25 -40, ypos);
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==137) {
					imgcar1.setBounds(xpos+25-40+20, ypos - carsize + 20 + (carsize / 16), xpos + lanewidth - 25 -40-20, ypos - 20 - (carsize / 16));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==138) {
					imgcar1.setBounds(xpos+25-40+20, ypos - carsize + 20 + (carsize / 8), xpos + lanewidth - 25 -40-20, ypos - 20 - (carsize / 8));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==139) {
					imgcar1.setBounds(xpos+25-40+20, ypos - carsize + 20 + (carsize / 8), xpos + lanewidth - 25 -40-20, ypos - 20 - (carsize / 8));
					imgcar1.draw(canvas);
				}
				else if ((int) otherCars.get(i).get("type")==140) {
					imgcar1.setBounds(xpos+25-40+20, ypos - carsize + 20 + (carsize / 8), xpos + lanewidth - 25 -40-20, ypos - 20 - (carsize / 8));
					imgcar1.draw(canvas);
				}
				else {
					imgcar1.setBounds(xpos+25-40, ypos - carsize, xpos + lanewidth - 25 - 40, ypos);
					imgcar1.draw(canvas);
				}
				
				//collision effects
				if ((int) otherCars.get(i).get("lane") == myCarPosition && ypos > (viewHeight - 2 - carsize) - 300 && ypos < (viewHeight - 2) - 300+carsize) {
					// A hit is the same lane with the object's bottom edge strictly between the
					// player's top and one car height below the player's bottom; with carsize 226
					// on a 1920-pixel view, that is ypos 1393–1843. Cars and holes are obstacles.
					// In ghost mode they pass through without being removed.
					if (((int) otherCars.get(i).get("type") >= 1 && (int) otherCars.get(i).get("type") <= 30) || (int) otherCars.get(i).get("type") == 136) {
						if (ghostmode==0){
							// A hole always ends the run, even with change-car active.
							if (mudarnoproximocarro!=0 && (int) otherCars.get(i).get("type") != 136){
								mudarnoproximocarro = 0;
								VarMeuCarro = (Integer)otherCars.get(i).get("type");
								otherCars.remove(i);
							}
							else {
								// Only the banked VarCoins is saved here; unbanked tempcoins are
								// lost.
								sp.edit().putString("hs", String.valueOf(highscore)).commit(); // Save highscore
								sp.edit().putString("score", String.valueOf(score)).commit(); // Save score
								sp.edit().putString("coins", String.valueOf(VarCoins)).commit(); // Save coins
								// Falling into a hole also marks the current car's "Car<code>" key
								// as "N".
								if ((int) otherCars.get(i).get("type") == 136) {
									sp.edit().putString("Car"+String.valueOf((int)VarMeuCarro), "N").commit();
								}
								fimdejogo = 1;
								// The Handler posts to the thread running onDraw; closing is
								// delayed 3000 ms so the game-over image and explosion stay
								// visible.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										finish(); // end game
									}
								}, 3000);
							}
						}
					} else {
						// A coin adds 1 times the multiplier. A note adds twice the note level
						// times it, so level 3 at x4 gives 24. A piggy bank banks everything and
						// resets the multiplier.
						if ((int) otherCars.get(i).get("type") == 131) { //Bonus: Give one coin
							tempcoins = tempcoins + 1 * fatormultiplicacoins;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 132) { //Bonus: Give two coins per note level
							tempcoins = tempcoins + (VarAuxNotas * 2) * fatormultiplicacoins;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 133) { //Bonus: Collect coins and transfer to piggy bank
							VarCoins += tempcoins;	
							tempcoins = 0;	
							fatormultiplicacoins = 1;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 134) { //Bonus: reduce speed event
							// The reduction takes effect the next time speed is recomputed, when
							// an object leaves the bottom.
							atrasodetravao = atrasodetravao + 2;	
							travoesdisponiveis--;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 135) { //Bonus: switch to the next car hit
							mudarnoproximocarro = 1;	
							mudardisponiveis--;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 137) { //Bonus: ghost
							// Ghost mode lasts for speed + 10 passed cars; at speed 5 that is 15
							// cars.
							ghostmode = speed + 10;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 138) { //Bonus: Multiplicate x2
							fatormultiplicacoins = 2;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 139) { //Bonus: Multiplicate x4
							fatormultiplicacoins = 4;
							otherCars.remove(i);
						} else if ((int) otherCars.get(i).get("type") == 140) { //Bonus: Multiplicate x6
							fatormultiplicacoins = 6;
							otherCars.remove(i);
						}
					}
				}
				// if the other car disapeared from viewport, increase my score
				if (ypos > viewHeight + carsize){
					// Only cars score; pickups that leave unclaimed are simply removed.
					if ((int) otherCars.get(i).get("type") >= 1 && (int) otherCars.get(i).get("type") <= 30 ){
						score=score+1; 
						if (ghostmode>0){
							ghostmode--;
						}
						
						// Complemento para dar bonus a cada Xvezes o score
						if ((score + 50) % 50 == 0) {
							// Since score is never negative, (score + n) % n == 0 is the same as
							// score being a multiple of n. Milestones are: a slowdown every 50; a
							// change-car every 87 unless already active; a hole every 106 unless
							// the player's car code is 1; a ghost every 131 outside ghost mode;
							// the logo every 25; a city every 79.
							aplicatravao = 1;
						}
						
						if (((score + 87) % 87) == 0 && mudarnoproximocarro == 0) {
							aplicamudar = 1;
						}
						
						if (((score + 106) % 106) == 0 && (int) VarMeuCarro != 1) {
							aplicaburaco = 1;
						}
						
						if (((score + 131) % 131) == 0 && ghostmode == 0) {
							aplicaghost = 1;
						}
						
						if (((score + 25) % 25) == 0 && aplicaracestreet3 == 0) {
							aplicaracestreet3 = 1;
						}
						
						if (((score + 79) % 79) == 0 && aplicarcidade == 0) {
							aplicarcidade = 1;
							if (cidade<15){
								cidade++;
							}
						}

						// Uses double arithmetic with period 60 minus the car code; car 10 offers
						// the next multiplier step every 50 points. Steps go x2, x4, x6, and
						// nothing is offered once at x6.
						if (((score + (60 - VarMeuCarro)) % (60 - VarMeuCarro)) == 0) {
							if (fatormultiplicacoins == 1) {
								aplicamultiplicacoins2 = 1;
							}
							else if (fatormultiplicacoins == 2) {
								aplicamultiplicacoins4 = 1;
							}
							else if (fatormultiplicacoins == 4) {
								aplicamultiplicacoins6 = 1;
							}
						}
						
					}
					// Removed whether or not it scored, so every object leaves the list once it
					// has passed.
					otherCars.remove(i);
					// Speed is the integer level plus score divided by (level × 2 + 6), minus
					// slowdown total. At level 1 the divisor is 8: score 40 gives 1 + 5 = 6, or 4
					// after one slowdown.
					speed = (int) VarAuxAceleracao + (Math.abs((score / ((int) VarAuxAceleracao * 2 + 6))) - atrasodetravao);
					if (score>highscore){
						highscore = score;
					}
				}
			}
			
			if (fimdejogo==1){
				// The 400×240 game-over image is centred, and the explosion extends 60 pixels past
				// the player car on every side.
				imggameover1.setBounds((viewWidth/2) - 200, (viewHeight/2) - 120, (viewWidth/2) + 200, (viewHeight/2) + 120);
				imggameover1.draw(canvas);
				
				imgexplosao1.setBounds((myCarPosition * viewWidth/ 5) + (viewWidth / 25) + 25 -40 -60, (viewHeight - 2 - carsize) - 300 -60, (myCarPosition * viewWidth / 5) + (viewWidth / 25) + lanewidth - 25 -40+60, (viewHeight- 2) - 300+60);
				imgexplosao1.draw(canvas);
			}

			// print scoreboard
			myPaint.setColor(Color.WHITE);
			// Text rows are 60 pixels apart starting at y 80. The multiplier row appears only
			// while the multiplier is above 1.
			myPaint.setTextSize(50);
			canvas.drawText("Piggy Bank: "+String.valueOf((long)VarCoins)+" coins", 40, 80, myPaint);
			canvas.drawText("High Score: "+String.valueOf((long)highscore), 40, 140, myPaint);
			canvas.drawText("Speed: "+String.valueOf((int)(speed*VarFatorMphKph))+" "+VarMphKph, 40, 200, myPaint);
			canvas.drawText("Score: "+String.valueOf(score), 40, 260, myPaint);
			canvas.drawText("Coins: "+String.valueOf((long)tempcoins), 40, 320, myPaint);
			
			if (fatormultiplicacoins > 1) {
				canvas.drawText("Value: x"+String.valueOf(fatormultiplicacoins), 40, 380, myPaint);
			}
			
			// Buttons are 200-pixel squares 50 pixels above the bottom. "L" puts both at the left
			// and "R" both at the right. "LR" puts one in each corner, and "DRAG" shows a single
			// centred marker. They are drawn only; onTouchEvent does not test these boxes.
			switch (VarLR) {
				case "L":
				imgbotaoesquerda.setBounds(50, viewHeight - 50 - 200, 250, viewHeight -50);
				imgbotaoesquerda.draw(canvas);
				
				imgbotaodireita.setBounds(300, viewHeight - 50 - 200, 500, viewHeight -50);
				imgbotaodireita.draw(canvas);
				break;
				case "R":
				imgbotaoesquerda.setBounds(viewWidth - 300 - 200, viewHeight - 50 - 200, viewWidth - 300, viewHeight -50);
				imgbotaoesquerda.draw(canvas);
				
				imgbotaodireita.setBounds(viewWidth - 50 - 200, viewHeight - 50 - 200, viewWidth - 50, viewHeight -50);
				imgbotaodireita.draw(canvas);
				break;
				case "LR":
				imgbotaoesquerda.setBounds(50, viewHeight - 50 - 200, 250, viewHeight -50);
				imgbotaoesquerda.draw(canvas);
				
				imgbotaodireita.setBounds(viewWidth - 50 - 200, viewHeight - 50 - 200, viewWidth - 50, viewHeight -50);
				imgbotaodireita.draw(canvas);
				break;
				case "DRAG":
				imgbotaodrag.setBounds(viewWidth/2 - 100, viewHeight - 50 - 200, viewWidth/2 + 100, viewHeight -50);
				imgbotaodrag.draw(canvas);
				break;
			}
			
			// Redraw !!!
			this.invalidate();
		}
		
		
		/**
		 * Always returns true, so after ACTION_DOWN the view keeps getting the ACTION_MOVE events
		 * that drag steering needs. Touches do nothing once the run has ended.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (fimdejogo==0){
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
					// Only the "DRAG" layout reacts to movement. The finger's fifth of the width
					// is the target lane, and the car moves at most one lane per event toward it.
					// On a 1080-pixel view, x = 700 targets lane 3, so a car in lane 1 needs two
					// move events.
					float currentx = event.getX(); // update current position
					
					switch (VarLR) {
						case "DRAG":
						if (currentx < viewWidth / 5) {//lane 1
							if (myCarPosition > 0) {
								myCarPosition--;
							}
						}
						else if (currentx < viewWidth / 5 * 2) {//lane 2
							if (myCarPosition < 1) {
								myCarPosition++;
							}
							else if (myCarPosition > 1) {
								myCarPosition--;
							}
						}
						else if (currentx < viewWidth / 5 * 3) {//lane 3
							if (myCarPosition < 2) {
								myCarPosition++;
							}
							else if (myCarPosition > 2) {
								myCarPosition--;
							}
						}
						else if (currentx < viewWidth / 5 * 4) {//lane 4
							if (myCarPosition < 3) {
								myCarPosition++;
							}
							else if (myCarPosition > 3) {
								myCarPosition--;
							}
						}
						else {//lane 5
							if (myCarPosition < 4) {
								myCarPosition++;
							}
						}
						
						this.invalidate();
						
						break;
					}
					
					break;
					case MotionEvent.ACTION_DOWN:
					// A tap anywhere counts, not just on the drawn buttons. "L" splits the screen
					// at x 275, "R" at 275 from the right edge, "LR" at the middle. A tap exactly
					// on the split does nothing, and "DRAG" ignores taps.
					float x1 = event.getX(); // update old position X
					oldx1 = x1;
					
					switch (VarLR) {
						case "L":
						if (x1 < 275) {
							if (myCarPosition > 0) {
								myCarPosition--;
							}
						}
						if (x1 > 275) {
							if (myCarPosition < 4) {
								myCarPosition++;
							}
						}
						break;
						case "R":
						if (x1 < viewWidth - 275) {
							if (myCarPosition > 0) {
								myCarPosition--;
							}
						}
						if (x1 > viewWidth - 275) {
							if (myCarPosition < 4) {
								myCarPosition++;
							}
						}
						break;
						case "LR":
						if (x1 < viewWidth / 2) {
							if (myCarPosition > 0) {
								myCarPosition--;
							}
						}
						if (x1 > viewWidth / 2) {
							if (myCarPosition < 4) {
								myCarPosition++;
							}
						}
						break;
					}
					
					this.invalidate();
					
					break;
				}
			}
			return true;
		}
	}
	
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch(_requestCode) {
			
			default:
			break;
		}
	}
	
	/**
	 * Shows a short toast built from the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's left edge in window coordinates; getLocationY below returns the top edge
	 * the same way.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are inclusive, so getRandom(0, 4) returns 0 to 4. A max below min gives nextInt
	 * a bound of zero or less, which throws IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions of checked rows as doubles, skipping entries the list records as
	 * unchecked.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Width and height in pixels of the current display metrics.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
