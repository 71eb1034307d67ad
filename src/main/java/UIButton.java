/*
 * Draws a rounded, labelled button with an optional icon onto a shared canvas Graphics. Whenever
 * the text or size changes, renderAll redraws five offscreen images: normal, highlighted, pressed
 * over highlight, and two bordered overlays that differ only in border color. paint then copies
 * one base image chosen by the highlighted and pressed flags, plus an overlay if showOverlay is
 * set. The x field holds the vertical offset and y the horizontal one in setPosition, paint and
 * contains alike.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UIButton{

	// icon support
	private Image icon;
	private boolean hasIcon = false;
	private int iconWidth = 0;
	
	// shape and settings for animation
	private int width = 0;
	private int height = 0;
	private int x = 0;
	private int y = 0;
	/**
	 * Per-call adjustments applied by animate: the origin moves by stepX and stepY, and the size
	 * shrinks by widthStep and heightStep.
	 */
	private int stepX = 2;
	private int heightStep = 2;
	private int stepY = 1;
	private int widthStep = 1;
	private int cornerRadius = 1;
	
		
	// states
	private int state;
				
	private static int STATE_NORMAL = 0;
	private static int STATE_SELECTED = 1;
		
	// graphics stuff
	private Graphics canvasGraphics;
	private Image normalImage, 
	highlightImage, 
	highlightPressedImage,
	overlayImage, 
	overlayAltImage;
		
	private Graphics normalGraphics, 
	highlightGraphics, 
	highlightPressedGraphics,
	overlayGraphics, 
	overlayAltGraphics;
	
	private int anchor = Graphics.TOP | Graphics.LEFT;



	
	private int baseColor = 0x99FF99;

	/**
	 * Shades derived from baseColor 0x99FF99: 80 percent is 0x7ACC7A, 90 percent is 0x89E589, and
	 * the 70 percent shadow is 0x6BB26B.
	 */
	private int highlightColor = scaleColor(baseColor,80);
	private int pressedColor = scaleColor(baseColor,90);
	private int shadowColor = scaleColor(baseColor,70);
	private int extraOffset = 0;
	private int borderColor = 0x27BD38;
	private int borderColorAlt = 0xF81E1E;
	
	private boolean highlighted = false;
	private boolean pressed = false;
	 /**
	  * Package-visible so ButtonMenu can skip disabled buttons during navigation and pointer hits.
	  */
	 boolean enabled = true;
	private boolean showOverlay = true;
	private boolean useOverlayImage = true;

	private String text = "N/A";
	
	private Font normalFont   = Font.getFont(
			Font.FACE_PROPORTIONAL, 
			Font.STYLE_PLAIN, 
			Font.SIZE_MEDIUM
			);
		
	private Font boldFont   = Font.getFont(
			Font.FACE_PROPORTIONAL, 
			Font.STYLE_BOLD, 
			Font.SIZE_MEDIUM
			);
		
	private Font smallFont   = Font.getFont(
			Font.FACE_PROPORTIONAL, 
			Font.STYLE_PLAIN, 
			Font.SIZE_SMALL
			);
		
	private Font smallBoldFont   = Font.getFont(
			Font.FACE_PROPORTIONAL, 
			Font.STYLE_BOLD, 
			Font.SIZE_SMALL
			);
	
	
	public UIButton(Graphics canvasGraphics, int width, int height) {
		
		
		this.canvasGraphics = canvasGraphics;
		// The size arguments are not stored; width and height start at zero, so the block below
		// never runs and images first appear once setSize is called.
		this.width = 0;
		this.height = 0;
		this.state = STATE_NORMAL;
		
		if ((this.width != 0) && (this.height != 0))
		{
			createImages();
			animate();
			renderAll();			
		}
	}
	
	private void createImages(){
		
		if (!isValidSize()) return;
		
		 // Every render allocates five fresh images, so setText and setSize each replace all of
		 // them.
		 normalImage = null;
		 highlightImage = null;
		 highlightPressedImage = null;
		 normalGraphics = null;
		 highlightGraphics = null;
		 highlightPressedGraphics = null;
		 overlayImage = null;
		 overlayAltImage = null;
		 overlayGraphics = null;
		 overlayAltGraphics = null;	
		
		 normalImage              = Image.createImage(width, height);
		 highlightImage        = Image.createImage(width, height);
		 highlightPressedImage = Image.createImage(width, height);
		 overlayImage          = Image.createImage(width, height);
		 overlayAltImage 	   =Image.createImage(width,height);  
		
		 normalGraphics = normalImage.getGraphics();		
		 highlightGraphics = highlightImage.getGraphics();		
		 highlightPressedGraphics = highlightPressedImage.getGraphics();	
		 overlayGraphics = overlayImage.getGraphics();
		 overlayAltGraphics = overlayAltImage.getGraphics();
		
	}
	
	private void animate(){
		
		// setSize and setPosition both call this, so a button laid out by ButtonMenu ends two
		// steps smaller than requested, while its images were rendered after only one.
		x=x+stepX;
		y=y+stepY;
		width = width-widthStep;
		height = height-heightStep;		
		
	}
	
	public final void setText(String text){
		this.text = text;
		// Before a size is set this renders nothing; the text is drawn when setSize renders.
		renderAll();
	}
	
	public final void setPosition(int x, int y){
		this.x = x;
		this.y = y;
		animate();
	}
	
	public final void setSize(int width, int height){
		this.width = width;
		this.height = height;
		// For example, a width of 240 gives a radius of 60.
		cornerRadius = this.width/4;
		if (state == STATE_SELECTED) cornerRadius = 1;
		animate();
		renderAll();
	}
	
	private void renderAll(){
		createImages();

		// createImages runs before this check and already skips a non-positive size.
		if (height <= 0 || width <= 0) return;
		
		// generate button graphics
		// normal state
		renderState(1);
		// highlight state
		renderState(2);
		// pressed over highlight state
		renderState(4);
		// overlay state
		renderState(8);
		// alt overlay state
		renderState(16);
		
			
	}
	
	// type: 1 normal, 2 highlighted, 4 pressed, 8 overlay, 16 alternate overlay
	private void renderState(int type) {
	
		Graphics G;

		if (type == 1) G = normalGraphics;
		else if (type == 2) G = highlightGraphics;
		else if (type == 4) G = highlightPressedGraphics;
		else if (type == 8) G = overlayGraphics;
		else G = overlayAltGraphics;

		// The shadow is filled first at full size; the face drawn over it is 3 pixels smaller,
		// leaving shadow along the right and bottom edges.
		G.setColor(shadowColor);

		G.fillRoundRect(0, 0, width, height, cornerRadius, cornerRadius);

		if (type == 2)
			G.setColor(highlightColor);
		else
			G.setColor(baseColor);

		if (type == 4) {
			
			G.setColor(pressedColor); 
			// The pressed face is inset 2 pixels on every side, so it appears shifted into the
			// shadow.
			G.fillRoundRect(2, 2, width - 4, height -4, cornerRadius,cornerRadius);
		}

		else
			G.fillRoundRect(0, 0, width - 3, height - 3, cornerRadius,
					cornerRadius);

		if ((type == 8) || (type == 16)) {
			if (type == 8)
				G.setColor(borderColor);
			else if (type == 16)
				G.setColor(borderColorAlt);
			// Nine offset outlines build a border about three pixels thick.
			for (int i = 0; i <= 2; i++)
				for (int j = 0; j <= 2; j++)
					G.drawRoundRect(0 + i, 0+j, width-j-4, height-i-4, cornerRadius,	cornerRadius);
		}


		// The icon is centered at x = iconWidth, so it spans from iconWidth/2 to 3*iconWidth/2.
		if (hasIcon) G.drawImage(icon,iconWidth,height/2,Graphics.VCENTER|Graphics.HCENTER);
		
				
		G.setColor(0x000000);
	
		if (type == 2)
			G.setFont(boldFont);
		else
			G.setFont(normalFont);

		// if selected, bold font
		if (state == STATE_SELECTED) G.setFont(boldFont);
		

		// The text budget is 80 percent of the width: a width of 240 gives 1920/10 = 192, or 160
		// after a 32 pixel icon.
		int wallSize = width << 3;
		int edge = wallSize/10;
		
		
		int textWidth = normalFont.stringWidth(text);		
		if(hasIcon) edge = edge - iconWidth;
		
		if (textWidth <= edge)
			G.drawString(text, width / 2 + iconWidth / 2, 
				height / 2 + normalFont.getHeight() / 3,
    			Graphics.BASELINE | Graphics.HCENTER);
	    else {
	    	if (G.getFont().isBold())
	    		G.setFont(smallBoldFont);
	    	else
	    		G.setFont(smallFont);

			StringBuffer t = new StringBuffer(text);
			// The trailing space ends the last word, and the i != length-1 check avoids an empty
			// word after it, so "Medium Dog" becomes "Medium " and "Dog ". More than 50 words
			// overflow the array.
			t.append(' ');
			StringBuffer[] words= new StringBuffer[50];
			int wordCount = 0;
			words[wordCount] = new StringBuffer();
			
			for (int i=0; i < t.length(); i++) {
				words[wordCount].append(t.charAt(i));
				if (t.charAt(i) == ' ') {
					
					System.out.println("Word:<"+words[wordCount].toString()+">");
					if (i != t.length()-1) {
						wordCount++;
						words[wordCount] = new StringBuffer();
					}
				}
			}

			int lineCount = -1;
			int cursor = 0;
			StringBuffer sb = new StringBuffer();
			StringBuffer[] lines = new StringBuffer[5];
			
			while (cursor <= wordCount) {
				// Greedy fill measured with normalFont although the text is drawn in a small font;
				// a line is stored once adding the next word would reach edge. The lines array
				// holds at most five.
				if (normalFont.stringWidth(sb.toString()) + 
						normalFont.stringWidth(words[cursor].toString()) <edge) {
    				
					sb.append(words[cursor].toString());
					cursor++;
				}
				else {
					
					System.out.println("TmpSB:"+sb.toString());
					lineCount++;
					lines[lineCount] = new StringBuffer(sb.toString());
					sb.delete(0, sb.length());
				}
			}

			if (sb.length() > 0) {
				lineCount++;
				lines[lineCount] = new StringBuffer(sb.toString());
			}

			int off = normalFont.getHeight();
			// Centers the block: with height 104, a 16 pixel font and two lines, (104-32)/2 - 8 =
			// 28, and adding stepX puts the baselines at 30 and 46. A start under one line height
			// is pushed down by one line.
			int yPos = (height - (lineCount + 1) * off)/ 2 - off / 2;
			yPos = yPos + stepX;

			if (yPos < off)
				yPos += off;

			for (int i=0; i <= lineCount; i++) {
				G.drawString(lines[i].toString(), width / 2 + iconWidth,
						yPos + i * off, Graphics.BASELINE | Graphics.HCENTER);
			}
	    }
	}

	
	public final void paint(){
		
		if (!isValidSize()) return;
		
		if ((y < 0) || (x < 0) || (normalImage == null) 
				|| (highlightPressedImage == null)
				|| (highlightImage == null)) {
			
			System.out.println("Invalid Paint:UIButton");
			return;
		}
		
		
		// The highlight flag chooses the base image, and pressed only matters while highlighted.
		if (!highlighted) canvasGraphics.drawImage(normalImage, y, x,
				anchor);
		else {
			
			if (pressed) canvasGraphics.drawImage(
					highlightPressedImage, y, x, anchor);
			else canvasGraphics.drawImage(highlightImage, y, x, 
					anchor);
		}
			
		if (showOverlay) {
				
			if (useOverlayImage) {
				canvasGraphics.drawImage(overlayImage, y, x,
						anchor);
				}
			
			else {
				canvasGraphics.drawImage(overlayAltImage, y,
						x, anchor);
			}
		}
	}
	
	public final void setOverlayFlags(boolean s, boolean o){
		showOverlay = s;
		useOverlayImage = o;
	}
	
	public final void setHighlighted(boolean state){
		highlighted = state;
	}
	
	public final void setPressed(boolean state){
		System.out.println("Pressed:"+state);
		pressed = state;
	}
	
	private boolean isValidSize(){
	 return !((width <= 0) || (height <= 0));
	}

	/**
	 * Sets the icon to display on this button
	 * 
	 * @param img
	 *            the image to display
	 */
	public final void setIcon (Image img) {
		icon = img;
		hasIcon = true;
		iconWidth = icon.getWidth();
	}

	/**
	 * Checks whether this button includes the point (px, py)
	 * 
	 * @param px
	 *            The horizontal coordinate of the point
	 * @param py
	 *            The vertical coordinate of the point
	 * @return true if the point lies within the button's bounds.
	 */
	public final boolean contains(int px, int py) {
		// Bounds are inclusive, with y as the left edge and x as the top edge.
		return px >= y && px <= y + width
				&& py >= x && py <= x + height;
	}

	private static int clamp(int val,int min, int max){

		// The min and max arguments are not read; every value is bounded to 0 to 255.
		if (val < 0 )
			return 0;
		else if (val > 255)
			return 255;
		else
			return val;

	}

	private static int scaleColor(int col, int percentage){

		// Each channel is multiplied by the percentage and divided by 100 with integer truncation,
		// e.g. 153 at 80 percent gives 122.
		int r = (col >> 16) & 0xFF;
		int g = (col >> 8) & 0xff;
		int b = (col) & 0xFF;

		r = r * percentage;
		g = g * percentage;
		b = b * percentage;

		r = r / 100;
		g = g / 100;
		b = b / 100;

		return clamp(r,0,255) << 16 | clamp(g,0,255) << 8 | clamp(b,0,255);

	}

	
}
