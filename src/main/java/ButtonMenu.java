/*
 * Keeps up to ten UIButtons in a vertical stack and tracks which one is selected for key and
 * pointer input. GameScreen adds buttons, then calls activate, resetOrigin, setSize and
 * layoutButtons. Afterwards its key and pointer handlers forward into onAction, onKey and
 * onPointerPressed while its render thread calls paintAll. A key press marks the selected button
 * pressed, and on release onKey runs the action and refresh highlights only the selection again.
 * Navigation wraps around and skips disabled buttons.
 */
import javax.microedition.lcdui.Canvas;

public final class ButtonMenu {

	private static int maxButtons = 10;
	
	UIButton[] buttons = new UIButton[maxButtons];

	/**
	 * -1 means empty; addButton increments before storing, so this is the index of the last filled
	 * slot.
	 */
	private int lastIndex = -1;
	private int selectedIndex;
	
	private int posX = 0;
	private int posY = 0;	
	private int width = 0;
	private int height = 0;
	
	public final int getLastIndex(){
		return lastIndex;
	}
	
	public final void setSize(int width, int height){
		this.width = width;
		this.height = height;
	}
	
	public final void resetOrigin(int posX, int posY){
		// Both coordinates become zero; the arguments are not read.
		this.posX = 0;
		this.posY = 0;
	}
	
	public final void layoutButtons(){
		
		// Splits the height evenly, e.g. 320 pixels with three buttons gives 106 each. With no
		// buttons this divides by zero and throws ArithmeticException.
		int buttonHeight = height/(lastIndex+1);
		int buttonWidth = (width-posY);
		
		for (int i = 0; i <= lastIndex; i++){
			buttons[i].setSize(buttonWidth,buttonHeight);
			// The button's x field receives the vertical offset (0, 106, 212 in the example, plus
			// 2 from UIButton's animate), and UIButton paints x as the vertical coordinate.
			buttons[i].setPosition(posX+buttonHeight*i,posY);
		}		
	}
	
	
	public final void activate(){
		clearHighlights();
		clearPressed();
		focusFrom(0,true);		
	}
	
	private void focusFrom(int index, boolean inc){
				
		// Stops at the first enabled button; otherwise selectNext moves on and the loop resumes
		// from its choice, ending if the index leaves the range.
		while(index >= 0 && index <= lastIndex){
			if (buttons[index].enabled){
				buttons[index].setHighlighted(true);
				break;
			}
			else {
				selectNext();
				index = selectedIndex;
			}
		}		
	}

	public final void addButton(UIButton element){
		lastIndex++;
		// An eleventh button overflows the ten-slot array and throws
		// ArrayIndexOutOfBoundsException.
		buttons[lastIndex] = element;	
	}
	
	public final void paintAll(){
		for (int i = 0; i <= lastIndex; i++){
			buttons[i].paint();
		}	
	}

	private void clearHighlights(){
		for (int i = 0; i <= lastIndex; i++)
			buttons[i].setHighlighted(false);
	}

	private void clearPressed(){
		for (int i = 0; i <= lastIndex; i++)
			buttons[i].setPressed(false);
	}
	
	private void refresh(){		
		clearHighlights();
		clearPressed();		
		// Runs after every key, so only the selection stays highlighted and any pressed flag set
		// by onAction is cleared.
		buttons[selectedIndex].setHighlighted(true);		
	}
	
	public final void onAction(int action){
		if (action == Canvas.FIRE){
			buttons[selectedIndex].setPressed(true);
		}
	}
		
	public final void onKey(int key){
		System.out.println("KR:"+key);
		
		switch (key){
		case Canvas.UP: 
			selectPrevious();
		break;
		case Canvas.DOWN:
			selectNext();			
		break;
		case Canvas.FIRE: 
			System.out.println("Button Action:"+selectedIndex);
			MenuCanvas.playSoundEffect(selectedIndex);			
		break;
		default:
		break;
		}				
		refresh();
	}
	
	public final void onPointerPressed(int x, int y){
		
		int selected = -1;
		// is the point within a button?
		for (int i = 0; i <= lastIndex; i++)
			if (buttons[i].contains(x, y)) {
				selected = i;
				break;
			}
		
		System.out.println("Pointer pressed ("+x+","+y+",element:"+selected);
		
		// Only the first button containing the point is considered, and a hit on a disabled button
		// is ignored.
		if ((selected != -1) && buttons[selected].enabled){
		
			selectedIndex = selected;
			onAction(Canvas.FIRE);
			try {
				// Blocks the calling thread for 100 ms with the button marked pressed, so
				// GameScreen's 30 ms render loop can draw the pressed image before onKey clears
				// it.
				Thread.sleep(100);
			} catch (Exception e) {
				System.out.println("Cannot Sleep");
			}
			onKey(Canvas.FIRE);
		}
		
	}
	
	
	
	private void selectPrevious(){
		
		selectedIndex--;
		// Wraps around: from index 0 with three buttons, UP lands on 2.
		if (selectedIndex < 0) selectedIndex = lastIndex;
		
		// Recurses until an enabled button is reached; hasEnabledButton stops the recursion when
		// none is enabled.
		while (!buttons[selectedIndex].enabled && hasEnabledButton()){
			selectPrevious();
		}		
	}
	
	private void selectNext(){		
		
		selectedIndex++;
		if (selectedIndex > lastIndex) selectedIndex = 0;
		
		while (!buttons[selectedIndex].enabled && hasEnabledButton()){
			selectNext();
		}	
	}	

	private boolean hasEnabledButton(){
		
		boolean result = false;
		
		for (int i = 0; i <= lastIndex; i++){
			if (buttons[i].enabled) {
				result = true;
				break;
			}
		}
		
		if (!result){
			System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! NO ENABLED BUTTONS!!!!!!!!");
		}
		
		return result;
	}
	

}
