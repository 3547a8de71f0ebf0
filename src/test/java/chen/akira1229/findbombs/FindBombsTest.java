/*
 * Robolectric tests that drive the FindBombs activity through clicks, long clicks, menu items, the
 * spinner and key presses, then check its public fields and the shadows of its views, toasts and
 * dialogs. A new activity is set up before every test, and most tests then use lay to overwrite
 * its board arrays with a small known board. In those arrays 9 marks a bomb, and a guess of 10
 * marks a covered cell.
 */
package chen.akira1229.findbombs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What FindBombs does, each through the Activity as Robolectric starts it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class FindBombsTest {

	private FindBombs game;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the board, counter and
		// menu exist before each test.
		game = Robolectric.buildActivity(FindBombs.class).setup().get();
	}

	/** Lays a known board over the started one: rows[y].charAt(x) is a count, or '*' for a bomb. */
	private void lay(String... rows) {
		// Only the arrays are replaced; the cell views from the started board stay, so a laid
		// board must fit in the started one (10 columns), and tap/press reach the existing view at
		// the same x,y.
		game.sizeFixX = rows[0].length();
		game.sizeFixY = rows.length;
		game.mBombsMap = new int[game.sizeFixX][game.sizeFixY];
		game.mBombsMapGuess = new int[game.sizeFixX][game.sizeFixY];
		game.bombsNum = 0;
		for (int x = 0; x < game.sizeFixX; x++) {
			for (int y = 0; y < game.sizeFixY; y++) {
				char c = rows[y].charAt(x);
				// '*' becomes 9, and a digit becomes its value, e.g. '3' - '0' = 3.
				game.mBombsMap[x][y] = c == '*' ? 9 : c - '0';
				game.mBombsMapGuess[x][y] = 10;
				// bombsNum is reset to the laid bomb count because the flag limit and the counter
				// are tested against it.
				game.bombsNum += c == '*' ? 1 : 0;
			}
		}
	}

	private void tap(int x, int y) {
		game.mIVBombs[x][y].performClick();
	}

	private void press(int x, int y) {
		game.mIVBombs[x][y].performLongClick();
	}

	private static int image(View v) {
		// Gives the drawable resource id that the background was built from, so the asserts
		// compare against R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private String counter() {
		String shown = "";
		for (ImageView digit : game.mc.mIVDigits) {
			for (int n = 0; n < 10; n++) {
				// Each digit view should match exactly one of the ten images, so a four-digit
				// counter reads as e.g. "0017"; a digit with no match drops out of the string.
				shown += game.mc.mDigitsImg[n] == image(digit) ? n : "";
			}
		}
		return shown;
	}

	private String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// null both when no dialog was made and when the latest one is dismissed, so tests can
		// assert that no game-over dialog is up.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
	}

	private void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs main-looper work that is still pending, so the effects of a reset or finish are in
		// place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertNewBoard(int[][] old) {
		assertNotSame(old, game.mBombsMapGuess);
		AbsoluteLayout board = (AbsoluteLayout) game.findViewById(R.id.widget0);
		// hint icon, Menu button, spinner and the counter's four digits, then the cells
		assertEquals(7 + game.sizeFixX * game.sizeFixY, board.getChildCount());
	}

	@Test
	public void startLaysACoveredBoardWithItsBombsAndCounts() {
		AbsoluteLayout board = (AbsoluteLayout) game.findViewById(R.id.widget0);
		assertEquals(10, game.sizeFixX);
		// Integer 17% of the cells: a 10 by 14 board would give 140 * 17 / 100 = 23 bombs.
		assertEquals(game.sizeFixX * game.sizeFixY * 17 / 100, game.bombsFixNum);
		assertEquals(game.screenWidth / 10 - 1, game.mIVBombs[0][0].getLayoutParams().width);
		int bombs = 0;
		int covered = 0;
		for (int x = 0; x < game.sizeFixX; x++) {
			for (int y = 0; y < game.sizeFixY; y++) {
				assertSame(board, game.mIVBombs[x][y].getParent());
				int around = 0;
				// Clamps the neighbour window at the board edges, and the check below skips the
				// cell itself, giving the count a safe cell should hold.
				for (int i = Math.max(0, x - 1); i <= Math.min(game.sizeFixX - 1, x + 1); i++) {
					for (int j = Math.max(0, y - 1); j <= Math.min(game.sizeFixY - 1, y + 1); j++) {
						around += game.mBombsMap[i][j] == 9 && (i != x || j != y) ? 1 : 0;
					}
				}
				if (game.mBombsMap[x][y] == 9) {
					bombs++;
				} else {
					assertEquals(around, game.mBombsMap[x][y]);
				}
				int guess = game.mBombsMapGuess[x][y];
				// Starting may already reveal some cells, but only with their true count and never
				// a bomb.
				assertTrue(guess == 10 || guess == game.mBombsMap[x][y] && guess != 9);
				covered += guess == 10 ? 1 : 0;
				assertEquals(guess == 10 ? R.drawable.b3 : game.mBombsImg[guess], image(game.mIVBombs[x][y]));
			}
		}
		assertEquals(game.bombsFixNum, bombs);
		assertTrue(covered > bombs);
		assertSame(board, game.mImgBtnMenu.getParent());
		assertSame(board, game.mspin.getParent());
		assertEquals(R.drawable.icon, image(board.findViewWithTag("1")));
		assertEquals(View.VISIBLE, game.findViewById(R.id.adView2).getVisibility());
	}

	@Test
	public void counterShowsTheBombsLeftAtTheRightEdgeAndFollowsFlags() {
		AbsoluteLayout.LayoutParams last = (AbsoluteLayout.LayoutParams) game.mc.mIVDigits[3].getLayoutParams();
		assertEquals(game.screenWidth, last.x + last.width);
		assertEquals(String.format("%04d", game.bombsFixNum), counter());
		// The labelled break stops at the first covered cell, so exactly one flag is placed and
		// the counter drops by one.
		outer:
		for (int x = 0; x < game.sizeFixX; x++) {
			for (int y = 0; y < game.sizeFixY; y++) {
				if (game.mBombsMapGuess[x][y] == 10) {
					press(x, y);
					break outer;
				}
			}
		}
		assertEquals(String.format("%04d", game.bombsFixNum - 1), counter());
	}

	@Test
	public void tapRevealsANumber() {
		// Column 2 is all bombs; (1,1) is a '3' beside three of them.
		lay("02*20", "03*30", "02*20");
		tap(1, 1);
		assertEquals(3, game.mBombsMapGuess[1][1]);
		assertEquals(R.drawable.n3, image(game.mIVBombs[1][1]));
		assertEquals(10, game.mBombsMapGuess[0][0]);
		assertNull(dialogTitle());
	}

	@Test
	public void zeroOpensItsRegionUpToTheNumbersAndLeavesFlagsCovered() {
		lay("02*20", "03*30", "02*20");
		// (0,2) is flagged first; the zero region opened from (0,0) covers column 0 and its
		// bordering numbers in column 1, leaves the flag as 9, and never crosses the bomb column
		// to columns 3 and 4.
		press(0, 2);
		tap(0, 0);
		assertEquals(0, game.mBombsMapGuess[0][1]);
		assertEquals(R.drawable.b0, image(game.mIVBombs[0][1]));
		assertEquals(2, game.mBombsMapGuess[1][2]);
		assertEquals(R.drawable.n2, image(game.mIVBombs[1][2]));
		assertEquals(9, game.mBombsMapGuess[0][2]);
		assertEquals(R.drawable.b1, image(game.mIVBombs[0][2]));
		assertEquals(10, game.mBombsMapGuess[2][1]);
		assertEquals(10, game.mBombsMapGuess[3][0]);
		assertEquals(10, game.mBombsMapGuess[4][0]);
	}

	@Test
	public void tappedFlagGoesBackToTheCounter() {
		lay("02*20", "03*30", "02*20");
		// (3,1) is a '3', not a bomb; flagging it drops the counter from 3 to 2, and tapping the
		// flag reveals the cell and gives the count back.
		press(3, 1);
		assertEquals("0002", counter());
		tap(3, 1);
		assertEquals(3, game.bombsNum);
		assertEquals("0003", counter());
		assertEquals(3, game.mBombsMapGuess[3][1]);
	}

	@Test
	public void bombShowsEveryBombAndLoses() {
		lay("02*20", "03*30", "02*20");
		tap(2, 1);
		for (int y = 0; y < 3; y++) {
			assertEquals(R.drawable.b2, image(game.mIVBombs[2][y]));
		}
		assertEquals(game.getString(R.string.losestring), dialogTitle());
	}

	@Test
	public void flagsStopAtTheBombCountAndComeBackOnALongPress() {
		lay("02*20", "03*30", "02*20");
		// Three flags use up the three bombs, so the fourth is refused with a toast until a long
		// press on a flag removes it.
		press(0, 0);
		press(1, 0);
		press(3, 0);
		assertEquals("0000", counter());
		press(4, 0);
		assertEquals(10, game.mBombsMapGuess[4][0]);
		assertEquals("Please unmark at least one bomb!!", ShadowToast.getTextOfLatestToast());
		press(1, 0);
		assertEquals(10, game.mBombsMapGuess[1][0]);
		assertEquals(R.drawable.b3, image(game.mIVBombs[1][0]));
		assertEquals("0001", counter());
	}

	@Test
	public void winNeedsEverySafeCellRevealedAndEveryBombFlagged() {
		// "*1" is won in either order: reveal then flag, or flag then reveal.
		lay("*1");
		tap(1, 0);
		assertNull(dialogTitle());
		press(0, 0);
		assertEquals(game.getString(R.string.winstring), dialogTitle());
		// Dismissed so that dialogTitle gives null again for the second round.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		lay("*1");
		press(0, 0);
		assertNull(dialogTitle());
		tap(1, 0);
		assertEquals(game.getString(R.string.winstring), dialogTitle());
	}

	@Test
	public void endOfGameDialogResetsOrExits() {
		lay("*1");
		// Kept to prove that the reset builds a new guess array.
		int[][] old = game.mBombsMapGuess;
		tap(0, 0);
		// The neutral button starts a new game; the negative button finishes the activity.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertNewBoard(old);
		assertFalse(game.isFinishing());
		lay("*1");
		tap(0, 0);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void hintsNameThreeUnflaggedBombsThenOnlyRepeatThem() {
		// Bombs sit at (0,0), (0,1), (3,0) and (3,1); (0,0) is flagged, so hints name the other
		// three as column+1 x row+1, e.g. (0,1) as 1x2.
		lay("*22*", "*22*");
		press(0, 0);
		View hintIcon = game.mAbsoluteLayout.findViewWithTag("1");
		hintIcon.performClick();
		assertEquals("Hint 0:1x2", ShadowToast.getTextOfLatestToast());
		hintIcon.performClick();
		hintIcon.performClick();
		String three = "Hint 0:1x2\nHint 1:4x1\nHint 2:4x2";
		// Each hint toast repeats all earlier hints, and after three only "No more hint!!" is
		// added, with hint held at 3.
		assertEquals(three, ShadowToast.getTextOfLatestToast());
		hintIcon.performClick();
		assertEquals(three + "\nNo more hint!!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, game.hint);
	}

	@Test
	public void menuButtonOpensTheOptionsMenu() {
		// The options menu opens as a new window, so counting the window manager's views shows it
		// appeared.
		ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
		int before = windows.getViews().size();
		game.mImgBtnMenu.performClick();
		assertEquals(before + 1, windows.getViews().size());
		assertEquals(4, shadowOf(game).getOptionsMenu().size());
	}

	@Test
	public void menuItemsShowAboutAndHelpAndAskBeforeResetOrExit() {
		android.view.Menu menu = shadowOf(game).getOptionsMenu();
		// Item ids 0 to 3 are about, help, reset and exit; reset and exit only ask, and act on the
		// neutral button.
		menu.performIdentifierAction(0, 0);
		assertEquals(game.getString(R.string.aboutstring2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		menu.performIdentifierAction(1, 0);
		assertEquals(game.getString(R.string.helpstring), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		int[][] old = game.mBombsMapGuess;
		menu.performIdentifierAction(2, 0);
		assertEquals(game.getString(R.string.app_reset), dialogTitle());
		assertSame(old, game.mBombsMapGuess);
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertNewBoard(old);
		menu.performIdentifierAction(3, 0);
		assertEquals(game.getString(R.string.app_exit), dialogTitle());
		assertFalse(game.isFinishing());
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(game.isFinishing());
	}

	@Test
	public void spinnerRebuildsTheBoardWithItsColumnsOnlyWhenTheChoiceChanges() {
		// idle lets the selection listener run; position 2 rebuilds the board with 14 columns, and
		// choosing the same position again keeps the old arrays.
		game.mspin.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(14, game.sizeFixX);
		assertEquals(14, game.mBombsMap.length);
		assertEquals(2, game.mspin.getSelectedItemPosition());
		int[][] old = game.mBombsMapGuess;
		game.mspin.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(old, game.mBombsMapGuess);
	}

	@Test
	public void backAsksBeforeFinishingAndOtherKeysGoOnToTheSystem() {
		// Keys other than back return false so the system handles them; back returns true and
		// shows the exit dialog, whose positive button finishes.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(dialogTitle());
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(game.getString(R.string.app_exit), dialogTitle());
		assertFalse(game.isFinishing());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
