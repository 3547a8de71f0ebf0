/*
 * Runs a touch-screen mine-finding game on a grid of ImageViews laid out absolutely under a bar of
 * controls. reSetGame sizes the grid from the display metrics, places bombs at random, stores each
 * safe cell's neighbour count in mBombsMap (9 marks a bomb), and opens up to two empty areas to
 * start. Taps reveal cells through ivClick and expand, and long presses toggle flags through
 * ivLongClick; both keep mBombsMapGuess and the remaining bomb count in step. The game is won once
 * checkwin finds the two grids equal, and a bomb tap or a win opens a dialog that either rebuilds
 * the layout and calls reSetGame again or finishes the activity.
 */
package chen.akira1229.findbombs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adlocus.PushAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Holds the whole game state in public fields shared by the listeners below; every reset path
 * calls setContentView first, then reSetGame allocates new arrays and views.
 */
public class FindBombs extends Activity {

	public boolean isfree = true;

	public ImageView[][] mIVBombs;
	/**
	 * Solution grid indexed [column][row]: 0-8 is the count of bombs among the eight neighbours, 9
	 * is a bomb; the value also indexes mBombsImg.
	 */
	public int[][] mBombsMap;
	/**
	 * Player's view of each cell: 10 unrevealed, 9 flagged as a bomb, 0-8 a revealed count;
	 * checkwin compares it cell by cell with mBombsMap.
	 */
	public int[][] mBombsMapGuess;
	public myCounter mc;

	public AbsoluteLayout mAbsoluteLayout;
	public AbsoluteLayout.LayoutParams mAbsoluteLayoutParams;
	public ImageButton mImgBtnMenu;
	public ImageButton mImgBtnPause;

	public ImageView mIVGoodLife;
	public TextView mTextViewGoodLife;
	public TextView mTextViewGoodLifeNews;

	public TextView mTextViewBombs; //bombs number
	
	public ImageView mIVYouAPAndroid;
	public TextView mTextViewYouAPAndroid;
	public TextView mTextViewYouAPAndroidCopyRight;
	public ImageView mIVAPLogo;
	
	public Button mButtonMenu;
    public Spinner mspin;
    public ArrayAdapter<String> listAdapter;
    /**
     * Column counts offered by the spinner; the chosen entry is parsed into sizeFixX, and the row
     * count is then derived from the screen.
     */
    public String[] list = {"10","12","14","16","18","20"};
    /**
     * Spinner position of the current column count, kept across resets so the rebuilt spinner
     * shows it and its first callback can be ignored.
     */
    public int spindex = 0;
	
    /**
     * Number of hints given; the hint button stops adding new ones at 3.
     */
    public int hint =0;
    /**
     * Cells already hinted, stored as sizeFixY*x+y so the hint search skips them and the toast can
     * list them.
     */
    public ArrayList hintal; 
	
	/**
	 * Tag written onto the hint and menu buttons in reSetGame; buttonClick tells them apart by it.
	 */
	public String buttonTag = "";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isfree = true;

        // The layout must be set before reSetGame, which looks up widget0 and adView2 in it.
        setContentView(R.layout.main);

        //for AdLocus
        PushAd.enablePush(this, "YOUR_ADLOCUS_APP_KEY");
        
        reSetGame();
    }
    
    /* Create the menu items */
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item ids 0-3 are passed straight to callMyMenu, which treats them as about, help, reset
    	// and exit.
    	menu.add(0, 0, 0, R.string.app_about);
    	menu.add(0, 1, 1, R.string.app_help);
    	menu.add(0, 2, 2, R.string.app_reset);
    	menu.add(0, 3, 3, R.string.app_exit);
    	return super.onCreateOptionsMenu(menu);
    }

    /* Handles item selections */
    public boolean onOptionsItemSelected(MenuItem item) { 
    	super.onOptionsItemSelected(item);
    	switch (item.getItemId()) {
    	case 0:
    		callMyMenu(0);
    		break;
    	case 1:
    		callMyMenu(1);
    		break;
    	case 2:
    		callMyMenu(2);
    		break;
    	case 3:
    		callMyMenu(3);
    		break;
    	}
    	return true;
    }
    
    /**
     * Shows the dialog for one menu id: 0 about, 1 help, 2 confirm reset, 3 confirm exit; any
     * other id does nothing.
     */
    public void callMyMenu(int menuId) {
		if (menuId == 0){
			int aboutmsgID = R.string.aboutstring1;
			// isfree chooses between the two about texts.
			if(isfree){
				aboutmsgID = R.string.aboutstring2;
			}
			new AlertDialog.Builder(this).setTitle(R.string.app_about).setMessage(aboutmsgID)
			.setNeutralButton(R.string.app_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
					
				}
			})
			.show();
		}else if(menuId == 1){
			new AlertDialog.Builder(this).setTitle(R.string.app_help).setMessage(R.string.helpstring)
			.setNeutralButton(R.string.app_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
					
				}
			})
			.show();
		}else if(menuId == 2){
			new AlertDialog.Builder(this).setTitle(R.string.app_reset)
			.setNeutralButton(R.string.app_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
					// Reloading the layout drops the grid views added to the old one before
					// reSetGame builds a new board.
					setContentView(R.layout.main);
					reSetGame();
				}
			})
			.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
				}
			})
			.show();
		}else if(menuId == 3){
			new AlertDialog.Builder(this).setTitle(R.string.app_exit)
			.setNeutralButton(R.string.app_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
					finish();
				}
			})
			.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
				}
			})
			.show();
		}
    }

	/**
	 * Ends a round with a dialog titled by the given string resource (win or lose text); reset
	 * rebuilds the board the same way the menu does, and exit finishes the activity.
	 */
	public void ExitOrTryAgain(int winorLose){
		new AlertDialog.Builder(this).setTitle(winorLose)
		.setNeutralButton(R.string.app_reset, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sumthin) {
				setContentView(R.layout.main);
				reSetGame();
			}
		})
		.setNegativeButton(R.string.app_exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sumthin) {
				finish();
			}
		})
		.show();
	}
	
    /**
     * Handles the hint and menu buttons. Tags are compared by reference, which matches because
     * reSetGame stores the same string literals and Java interns literals.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
         public void onClick(View v) {
        	 if( v.getTag() == "0"){
        		 openOptionsMenu();
        	 }
        	 if( v.getTag() == "1"){
        		 //给出一个点提示
        		 boolean isbreak = false;
        		 // After three hints, only lists the hinted cells again with a closing note.
        		 // Labels are 1-based column x row: with sizeFixY 12, stored value 29 gives
        		 // 29/12+1 = 3 and 29%12+1 = 6, shown as 3x6, while the hint numbers themselves
        		 // start at 0.
        		 if(hint >=3){
        			 String hintstr ="";
        			 for(int t=0; t<hintal.size();t++){
        				 int xy = (Integer) hintal.get(t);
        				 if(t == 0){
        					 hintstr+="Hint "+t+":"+(xy/sizeFixY+1)+"x"+(xy%sizeFixY+1); 
        				 }else{
            				 hintstr+="\nHint "+t+":"+(xy/sizeFixY+1)+"x"+(xy%sizeFixY+1); 
        				 }
        			 }
     				 hintstr+="\nNo more hint!!";
     				 Toast.makeText(FindBombs.this, hintstr, Toast.LENGTH_SHORT).show();
        			 return;
        		 }
     			// Scans column by column for the first bomb that is neither flagged, revealed nor
     			// already hinted, records it and toasts the full hint list; if none qualifies,
     			// nothing is shown and hint is unchanged.
     			for(int x=0; x<sizeFixX ; x++){
    				for(int y=0; y<sizeFixY ; y++){
    					if( (mBombsMapGuess[x][y] == 10) && (mBombsMap[x][y] == 9) && !hintal.contains( sizeFixY*x+y ) ){
    						hintal.add( sizeFixY*x+y );
    						hint++;
    						isbreak = true;
    		        		 String hintstr ="";
    		        		 for(int t=0; t<hintal.size();t++){
               				 int xy = (Integer) hintal.get(t);
            				 if(t == 0){
            					 hintstr+="Hint "+t+":"+(xy/sizeFixY+1)+"x"+(xy%sizeFixY+1); 
            				 }else{
                				 hintstr+="\nHint "+t+":"+(xy/sizeFixY+1)+"x"+(xy%sizeFixY+1); 
            				 } 
            			 }
            				 Toast.makeText(FindBombs.this, hintstr, Toast.LENGTH_SHORT).show();    							
    					}
    					// isbreak stops both loops once one hint has been added.
    					if(isbreak){
    						break;
    					}
    				}
     				if(isbreak){
     					break;
     				}
    			}

        	 }

       } 
     };

    /**
     * Reveals a tapped cell. The tag holds its {column,row}, and the image always comes from
     * mBombsMap, so a flagged cell loses its flag image and the remaining count goes back up.
     */
    View.OnClickListener ivClick = new View.OnClickListener() {
    public void onClick(View v) {
    	int[] ivXY = (int[])v.getTag();
    	v.setBackgroundResource(mBombsImg[mBombsMap[ivXY[0]][ivXY[1]]]);
    	if(mBombsMapGuess[ivXY[0]][ivXY[1]] == 9){	//cancel bomb mean set to unknown
			bombsNum++;
			mc.setCounter(bombsNum);
		}
    	// A zero cell opens its neighbourhood through expand, a bomb shows every bomb and offers
    	// reset or exit, and a number is simply recorded as revealed.
    	if( mBombsMap[ivXY[0]][ivXY[1]] == 0){
    		mBombsMapGuess[ivXY[0]][ivXY[1]] = 0;
    		expand(ivXY[0], ivXY[1]);
    	}else if( mBombsMap[ivXY[0]][ivXY[1]] == 9){
    		for(int x=0; x<sizeFixX ; x++){
    			for(int y=0; y<sizeFixY ; y++){
    				if(mBombsMap[x][y] == 9){
    					mIVBombs[x][y].setBackgroundResource(mBombsImg[9]);
    				}
    			}
    		}
    		ExitOrTryAgain(R.string.losestring);
    	}else{
        	mBombsMapGuess[ivXY[0]][ivXY[1]] = mBombsMap[ivXY[0]][ivXY[1]];
    	}
    	// Revealing the last safe cell wins when every bomb is already flagged.
    	if(checkwin()){
    		ExitOrTryAgain(R.string.winstring);
    	}
     }
    
    };
    /**
     * Toggles a flag on an unrevealed cell; revealed cells (guess 0-8) are left alone. Returning
     * true consumes the long press, so the tap handler does not also reveal the cell.
     */
    View.OnLongClickListener ivLongClick = new View.OnLongClickListener() {
    public boolean onLongClick(View view) {
    	int[] ivXY = (int[])view.getTag();
    		if(mBombsMapGuess[ivXY[0]][ivXY[1]] == 10){	//unknown do bomb
    			// bombsNum counts the flags still available, so a new flag is refused once as many
    			// flags as bombs are placed, and the toast asks for one to be removed.
    			if(bombsNum == 0){
    				Toast.makeText(FindBombs.this, "Please unmark at least one bomb!!", Toast.LENGTH_SHORT).show();
    			}else{
    				mBombsMapGuess[ivXY[0]][ivXY[1]] = 9;
    				view.setBackgroundResource(R.drawable.b1);
    				bombsNum--;
    				mTextViewBombs.setText(Integer.toString(bombsNum));
    				mc.setCounter(bombsNum);
    				// A win needs every bomb flagged, so it is checked after placing a flag but
    				// not after removing one.
    				if(checkwin()){
    		    		ExitOrTryAgain(R.string.winstring);
    		    	}
    			}
    		}else if( mBombsMapGuess[ivXY[0]][ivXY[1]] == 9){	//cancel bomb mean set to unknown
    			mBombsMapGuess[ivXY[0]][ivXY[1]] = 10;
    			view.setBackgroundResource(R.drawable.b3);
    			bombsNum++;
    			mTextViewBombs.setText(Integer.toString(bombsNum));
				mc.setCounter(bombsNum);
    		}
    	return true;
    }
    };
    
    /**
     * True only when every cell of mBombsMapGuess equals mBombsMap: all bombs flagged (9 equals 9)
     * and every safe cell revealed with its count. An unrevealed cell (10) or a flag on a safe
     * cell fails the check.
     */
    public boolean checkwin(){
    	boolean win = true;
    	for(int i=0; i<sizeFixX ; i++){
    		for(int j=0; j<sizeFixY ; j++){
	    		if(mBombsMapGuess[i][j] != mBombsMap[i][j]){
	    			win = false;
	    		}
	    		if(!win){
	    			break;
	    		}
    		}
    		if(!win){
    			break;
    		}
    	}
    	return win;
    }
    
    /**
     * Flood-fills from cell (i,j), which callers have already set: each in-range neighbour of the
     * eight that is unrevealed (10) and not a bomb is revealed with its count, and zero neighbours
     * recurse. Flags (9) are not opened. A cell's guess leaves 10 before the recursive call, so no
     * cell is visited twice and recursion depth is at most the number of zero cells.
     */
    public void expand(int i,int j){
		if( (i-1>=0 && j-1>=0) && (mBombsMapGuess[i-1][j-1] == 10) && (mBombsMap[i-1][j-1] !=9)){
			mBombsMapGuess[i-1][j-1] = mBombsMap[i-1][j-1];
			mIVBombs[i-1][j-1].setBackgroundResource(mBombsImg[mBombsMap[i-1][j-1]]);
			if(mBombsMap[i-1][j-1] == 0){
				expand(i-1,j-1);
			}
		}
		if( (j-1>=0 ) && (mBombsMapGuess[i][j-1] == 10) && (mBombsMap[i][j-1] !=9)){
			mBombsMapGuess[i][j-1] = mBombsMap[i][j-1];
			mIVBombs[i][j-1].setBackgroundResource(mBombsImg[mBombsMap[i][j-1]]);
			if(mBombsMap[i][j-1] == 0){
				expand(i,j-1);
			}
		}
		if( (i+1 < sizeFixX) &&(j-1>=0 ) && (mBombsMapGuess[i+1][j-1] == 10) && (mBombsMap[i+1][j-1] !=9)){
			mBombsMapGuess[i+1][j-1] = mBombsMap[i+1][j-1];
			mIVBombs[i+1][j-1].setBackgroundResource(mBombsImg[mBombsMap[i+1][j-1]]);
			if(mBombsMap[i+1][j-1] == 0){
				expand(i+1,j-1);
			}
		}
		if( (i-1>=0 ) && (mBombsMapGuess[i-1][j] == 10) && (mBombsMap[i-1][j] !=9)){
			mBombsMapGuess[i-1][j] = mBombsMap[i-1][j];
			mIVBombs[i-1][j].setBackgroundResource(mBombsImg[mBombsMap[i-1][j]]);
			if(mBombsMap[i-1][j] == 0){
				expand(i-1,j);
			}
		}
		if( (i+1 < sizeFixX) && (mBombsMapGuess[i+1][j] == 10) && (mBombsMap[i+1][j] !=9)){
			mBombsMapGuess[i+1][j] = mBombsMap[i+1][j];
			mIVBombs[i+1][j].setBackgroundResource(mBombsImg[mBombsMap[i+1][j]]);
			if(mBombsMap[i+1][j] == 0){
				expand(i+1,j);
			}
		}
		if( (i-1>=0 ) &&( j+1 <sizeFixY ) && (mBombsMapGuess[i-1][j+1] == 10) && (mBombsMap[i-1][j+1] !=9)){
			mBombsMapGuess[i-1][j+1] = mBombsMap[i-1][j+1];
			mIVBombs[i-1][j+1].setBackgroundResource(mBombsImg[mBombsMap[i-1][j+1]]);
			if(mBombsMap[i-1][j+1] == 0){
				expand(i-1,j+1);
			}
		}
		if( ( j+1 <sizeFixY ) && (mBombsMapGuess[i][j+1] == 10) && (mBombsMap[i][j+1] !=9)){
			mBombsMapGuess[i][j+1] = mBombsMap[i][j+1];
			mIVBombs[i][j+1].setBackgroundResource(mBombsImg[mBombsMap[i][j+1]]);
			if(mBombsMap[i][j+1] == 0){
				expand(i,j+1);
			}
		}
		if( (i+1 < sizeFixX ) &&( j+1 <sizeFixY ) && (mBombsMapGuess[i+1][j+1] == 10) && (mBombsMap[i+1][j+1] !=9)){
			mBombsMapGuess[i+1][j+1] = mBombsMap[i+1][j+1];
			mIVBombs[i+1][j+1].setBackgroundResource(mBombsImg[mBombsMap[i+1][j+1]]);
			if(mBombsMap[i+1][j+1] == 0){
				expand(i+1,j+1);
			}
		}
    }
    
	/**
	 * Back asks before finishing; other keys go on to the system, as volume and menu do.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this).setTitle(R.string.app_exit)
			.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
					finish();
				}
			})
			.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
				}
			})
			.show();
			// Returning true keeps the default back handling from closing the activity before the
			// dialog is answered.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Defaults only; reSetGame replaces the screen size, sizeFixWH, sizeFixY and bombsFixNum from
	 * the display and the chosen column count.
	 */
	public int screenWidth = 480;
	public int screenHeight = 800;
	public int bombsFixNum = 18;
	public int sizeFixX = 10;
	public int sizeFixY = 10;
	public int sizeFixWH = 32;
	/**
	 * bombsNum is declared after bombsFixNum, so it starts at 18; during play it is the number of
	 * flags still allowed.
	 */
	public int bombsNum = bombsFixNum;
    
	/**
	 * Image for each mBombsMap value: 0-8 the neighbour count, 9 a bomb; the unrevealed b3 and
	 * flag b1 images are set directly elsewhere.
	 */
	public int[] mBombsImg = 
	{
	R.drawable.b0,
	R.drawable.n1,
	R.drawable.n2,
	R.drawable.n3,
	R.drawable.n4,
	R.drawable.n5,
	R.drawable.n6,
	R.drawable.n7,
	R.drawable.n8,
	R.drawable.b2,
	};
	
	public void reSetGame(){
		mAbsoluteLayout = (AbsoluteLayout)findViewById(R.id.widget0);
        //get the screen size
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        double xInches = Math.pow(dm.widthPixels/dm.xdpi,2);   
        double yInches = Math.pow(dm.heightPixels/dm.ydpi,2);   
        double screenInches = Math.sqrt(xInches+yInches);   

        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
        // Cell pitch is the full width split over the columns, e.g. 480 px over 10 columns gives
        // 48.
        sizeFixWH = screenWidth/sizeFixX;
        
		//for AdMob
		//set the layout
		AdView adView = (AdView) findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);
		//scaled ad height, not used for the layout
		int adFixH = 50;
		// adH, not adFixH, is what the row count subtracts for the ad.
		int adH = 50;
		if(screenWidth >= 700){
			adH = 60;
			adFixH = (int)Math.ceil(1.0f*screenWidth/468*adH);
		}else{
			if(screenWidth < 400){
				adFixH = (int)Math.ceil(1.0f*screenWidth/320*adH);
			}else{
				adFixH = (int)Math.ceil(1.0f*screenWidth/468*adH);
			}
		}
	    // bbH is an eighth of the width and serves as the height of the top control bar and the
	    // grid's top offset; btnH caps the same value at 135.
	    int bbH = screenWidth/2/4;
	    int btnH = (bbH>135)?135:bbH;
	    // Rows fill the height left after the bar, ad and btnH, minus one row (two when 15 or more
	    // fit). E.g. 480x800 with 10 columns: bbH 60, btnH 60, adH 50, so (800-60-50-60)/48 = 13,
	    // less 1 gives 12 rows.
	    sizeFixY = (screenHeight-bbH-adH-btnH)/sizeFixWH;
	    if(sizeFixY < 15){
	    	sizeFixY--;
	    }else{
		    sizeFixY-=2;
	    }
		
        //hint button
        ImageView tmpLogo = new ImageView(this);
        tmpLogo.setBackgroundResource(R.drawable.icon);
        buttonTag = "1";
        tmpLogo.setTag(buttonTag);
        tmpLogo.setOnClickListener(buttonClick);
        mAbsoluteLayoutParams = new AbsoluteLayout.LayoutParams
        (bbH-10, bbH-10, 5, 5);
        mAbsoluteLayout.addView(tmpLogo,0, mAbsoluteLayoutParams);
        
        //For menu button
        buttonTag = "0";
        mImgBtnMenu = new ImageButton(this);
        mImgBtnMenu.setBackgroundResource(R.drawable.btnmenu);
        mImgBtnMenu.setTag(buttonTag);
        mImgBtnMenu.setOnClickListener(buttonClick);
        // Bar from the left: hint icon at x 5 with width bbH-10, menu button starting at x bbH,
        // then the spinner at 3*bbH; the last two are each 2*bbH wide.
        mAbsoluteLayoutParams = new AbsoluteLayout.LayoutParams
        (bbH*2, bbH-4, ((bbH-10)+5+5), 5);
        mAbsoluteLayout.addView(mImgBtnMenu,0, mAbsoluteLayoutParams);

      mspin = new Spinner(this);
      mAbsoluteLayoutParams = new AbsoluteLayout.LayoutParams(bbH*2, bbH-4,  ((bbH-10)+5+5+bbH*2), 5);
      mAbsoluteLayout.addView(mspin, 0, mAbsoluteLayoutParams);
   
      listAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list);
      mspin.setAdapter(listAdapter);
      // setSelection triggers onItemSelected once on the new spinner; the spindex check below
      // turns that call into a no-op.
      mspin.setSelection(spindex); 
      mspin.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
		  @Override//setSelection() to select defaule selection will call this item also
		  public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			  if(spindex != mspin.getSelectedItemPosition()){ //to prevent the call of setSelection()
				  spindex = mspin.getSelectedItemPosition(); //to prevent the call of & setContentView() 
				  // A new column count restarts the game, and the nested reSetGame recomputes rows
				  // and bombs from it.
				  sizeFixX = Integer.parseInt(list[position]);
				  setContentView(R.layout.main);
				  reSetGame();
			  }
		  }

		  @Override
		  public void onNothingSelected(AdapterView<?> parent) {
		  }
      });


        //To show the current bombs of the game.
        
        mc = new myCounter(FindBombs.this,4);
        // mc is configured from bbH and the screen width before initCount is given the layout;
        // afterwards it receives the remaining bomb count through setCounter whenever flags
        // change.
        mc.alignLeft = false;
        mc.ivWidth = bbH-20;
        mc.ivHeight = bbH-20;
        mc.ivY = 10;
        mc.screenWidth = screenWidth;
        mc.initCount(mAbsoluteLayout);
        mc.setCounter(0);
        // Hints restart with each board.
        hint =0;
        hintal = new ArrayList(); 	
        // About 17 percent of the cells, rounded down: 10x12 = 120 cells gives 2040/100 = 20
        // bombs.
        bombsFixNum = (sizeFixX*sizeFixY)*17/100;
        mc.setCounter(bombsFixNum);
        bombsNum = bombsFixNum;
       
        mIVBombs = new ImageView[sizeFixX][sizeFixY];
        mBombsMap = new int[sizeFixX][sizeFixY];
        mBombsMapGuess = new int[sizeFixX][sizeFixY];
        
        //num of Bombs
        mTextViewBombs = new TextView(FindBombs.this);
        mTextViewBombs.setText( Integer.toString(bombsNum));
        mTextViewBombs.setTextColor(Color.RED);
        mTextViewBombs.setBackgroundResource(R.drawable.black);
        mTextViewBombs.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Screens under 480 px wide get smaller text and a smaller box for the count label.
        if(screenWidth<480){
        	mTextViewBombs.setTextSize(12); 
        	mTextViewBombs.setWidth(45);
        	mAbsoluteLayoutParams = new AbsoluteLayout.LayoutParams
        	(45, 30, 65, 15);
        }else{
        	mTextViewBombs.setTextSize(18); 
        	mTextViewBombs.setWidth(60);
        	mAbsoluteLayoutParams = new AbsoluteLayout.LayoutParams
        	(60, 30, 75, 15);
        }

        // Shrinking the cell by one pixel while keeping the old pitch leaves a 1 px gap: with
        // pitch 48, cells are 47 px, X = i*47+1+i = 48i+1 and Y = 48j+bbH.
        sizeFixWH=sizeFixWH-1;
        
        for(int i=0; i<sizeFixX ; i++){
        	for(int j=0; j<sizeFixY ; j++){
        		mIVBombs[i][j]=new ImageView(FindBombs.this);
                mIVBombs[i][j].setBackgroundResource(R.drawable.b3);
                // Each cell's tag carries its own {column,row} array, which both cell listeners
                // read.
                int[] ivXY={i,j}; 
                mIVBombs[i][j].setTag(ivXY);
        		mAbsoluteLayout = (AbsoluteLayout)findViewById(R.id.widget0); 
                int X = i*sizeFixWH+(1+i);
                int Y = j*sizeFixWH+(bbH+j);
                mAbsoluteLayoutParams = new AbsoluteLayout.LayoutParams 
                (sizeFixWH, sizeFixWH, X, Y); 
                mAbsoluteLayout.addView(mIVBombs[i][j],0, mAbsoluteLayoutParams);
                mIVBombs[i][j].setOnClickListener(ivClick);
                mIVBombs[i][j].setOnLongClickListener(ivLongClick);
                mBombsMap[i][j]=0;
                // Every cell starts empty in the solution and unrevealed in the guess grid; bombs
                // and counts are filled in below.
                mBombsMapGuess[i][j]=10;
        	}
        }
        
        int bombSet = bombsFixNum;
        int randIndex = 0;
        int x = 0;
        int y = 0;
        boolean isbomb = false;
        ArrayList al = new ArrayList();
        
        for(int i=0; i<sizeFixX ; i++){
        	for(int j=0; j<sizeFixY ; j++){
        		// Builds a shuffled list of all cell indices (sizeFixY*column+row) by inserting
        		// each one at a random position among those already present; the first goes to
        		// index 0.
        		al.add( (int) (Math.random()*(al.size())),(sizeFixY*i+j));
        	}
        }
        // Draws cells from the list until bombsFixNum bombs are placed. A drawn cell is considered
        // only 3 times in 10 (values 1..10 divisible by 3), and one with two or more bomb
        // neighbours is then kept only 1 time in 5 (only 4 of 1..5), which favours spread-out
        // bombs. Rejected cells stay in the list for later draws; placed ones are removed, so no
        // cell gets two bombs.
        while(bombSet>0){
	        	isbomb = false; //if put bomb
	        	// The random value ranges over -1..size-2; -1 is folded onto the last index, so
	        	// every list position can be drawn.
	        	randIndex = (int) (Math.random()*(al.size()))-1; // use for remove used random value
	        	if (randIndex == -1) { // randIndex+1 make randIndex to 0, so to prevent out of boundary of array
	        		randIndex = al.size()-1;
				}
	            int xy = (Integer) al.get(randIndex);
	            // Decodes the index back into column and row, the inverse of sizeFixY*x+y.
	            x = xy/sizeFixY;
        		y = xy%sizeFixY;
        		//this if is to generate more bombs to be isolated
            	if( ( ( (int)(Math.random()*10)+1 ) % 3)== 0 ) {
				int tmpBombs = 0;
				//8 position check, if the seround place is bombs or not
				if( (x-1>=0 && y-1>=0) && (mBombsMap[x-1][y-1] == 9) ){
					tmpBombs++;
				}
				if( (y-1>=0 ) && (mBombsMap[x][y-1] == 9)){
					tmpBombs++;
				}
				if( (x+1<sizeFixX) && (y-1>=0) && (mBombsMap[x+1][y-1] == 9) ){
					tmpBombs++;
				}
				if( (x-1>=0) &&  (mBombsMap[x-1][y] == 9) ){
					tmpBombs++;
				}
				if( (x+1<sizeFixX) && (mBombsMap[x+1][y] == 9) ){
					tmpBombs++;
				}
				if( (x-1>=0) && (y+1<sizeFixY) && (mBombsMap[x-1][y+1] == 9)){
					tmpBombs++;
				}
				if( (y+1<sizeFixY) &&(mBombsMap[x][y+1] == 9)){
					tmpBombs++;
				}
				if( (x+1<sizeFixX) && (y+1<sizeFixY) && (mBombsMap[x+1][y+1] == 9)){
					tmpBombs++;
				}
				if( tmpBombs > 1){ //no more than 1 bomb around
					if (((int)(Math.random()*5)+1)%4 == 0) {
						isbomb = true;
					}
				}else{
					isbomb = true;
				}
            	}
            	if(isbomb){
            		mBombsMap[x][y]=9;
        			al.remove(randIndex);
            		bombSet--;
            	}
        }
        //generate the number of each bombs expand number around it
        for(int i=0; i<sizeFixX ; i++){
        	for(int j=0; j<sizeFixY ; j++){
	        	if( mBombsMap[i][j] != 9){
	        		int tmpBombs = 0;
	        		//set bombs number around
					if( (i-1>=0 && j-1>=0) && (mBombsMap[i-1][j-1] == 9) ){
						tmpBombs++;
					}
					if( (j-1>=0 ) && (mBombsMap[i][j-1] == 9)){
						tmpBombs++;
					}
					if( (i+1<sizeFixX) && (j-1>=0) && (mBombsMap[i+1][j-1] == 9) ){
						tmpBombs++;
					}
					if( (i-1>=0 ) &&  (mBombsMap[i-1][j] == 9) ){
						tmpBombs++;
					}
					if( (i+1<sizeFixX ) && (mBombsMap[i+1][j] == 9) ){
						tmpBombs++;
					}
					if( (i-1>=0 ) && (j+1<sizeFixY ) && (mBombsMap[i-1][j+1] == 9)){
						tmpBombs++;
					}
					if( (j+1<sizeFixY ) && (mBombsMap[i][j+1] == 9)){
						tmpBombs++;
					}
					if( (i+1<sizeFixX ) && (j+1<sizeFixY ) && (mBombsMap[i+1][j+1] == 9)){
						tmpBombs++;
					}
					mBombsMap[i][j] = tmpBombs; //state 0~8 show the number of Bombs
	        	}
	        }
        }
    	// Opens free starting areas: scanning column by column, each zero cell still unrevealed is
    	// revealed and flooded with expand, and the scan stops after the second such cell. A zero
    	// inside an already flooded area is no longer 10, so the two opened areas are separate.
    	int take2 = 0;
		boolean isbreak = false;
        //if tuch a 0 than expand it
        for(int i=0; i<sizeFixX ; i++){
    		for(int j=0; j<sizeFixY ; j++){
        		if( (mBombsMap[i][j] == 0) && (mBombsMapGuess[i][j] == 10) ){
        			mBombsMapGuess[i][j] = 0;
            		mIVBombs[i][j].setBackgroundResource(mBombsImg[mBombsMap[i][j]]);
	            	//and expand it
        			expand(i, j);
        			take2++;
        			if(take2>=2){
        				isbreak = true;
        			}
        		}
        		if(isbreak){
        			break;
        		}
        	}
    		if(isbreak){
    			break;
    		}
    	}
	}

}
