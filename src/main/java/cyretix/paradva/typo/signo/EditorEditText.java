/*
 * An EditText that steps its font size through five levels so that its longest line fits the box
 * width. onMeasure, onTextChanged and onSizeChanged each call refitText, which finds the widest
 * line and posts a FitTextTask. When it runs, the task measures that line against the width and
 * reads the line count. It then moves editorRule at most one level and updates currentFontSize.
 * The levels are 1.0, 0.8, 0.6, 0.5 and 0.4 of the default size, and editorRule, currentFontSize
 * and pervInnerText hold the state between tasks.
 */
package cyretix.paradva.typo.signo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class EditorEditText extends EditText {

	/**
	 * MethodType tells the asynchronously posted fit task which of the three
	 * overridden EditText methods (onMeasure, onTextChanged and
	 * onSizeChanged) triggered it.
	 * 
	 */
	private static enum MethodType {
		ON_SIZE_CHANGED, ON_MEASURE, ON_TEXT_CHANGED
	}


	/**
	 * FIRST_RULE uses the default size; each later rule uses the next smaller size, down to 0.4 of
	 * it at FIFTH_RULE.
	 */
	public static enum EditorRule{
		FIRST_RULE, SECOND_RULE, THIRD_RULE, FOURTH_RULE, FIFTH_RULE
	}

	public static final int DEF_FONT_SIZE_IN_DIP = 50;

	private float defFontSize;

	private float firstRuleTextSize;
	private float secondRuleTextSize;
	private float thirdRuleTextSize;
	private float fourthRuleTextSize;

	private float currentFontSize;
	// Line count inside the EditText
	private int mLineCnt = 1;
	/**
	 * The last full text a task acted on. It starts as one space, so the first real text is
	 * fitted.
	 */
	private String pervInnerText  = " ";

	private EditorRule editorRule;
	private boolean isAutoFitEnable = true;
	/**
	 * Set at the end of init; tasks that run before then only record the line count.
	 */
	private boolean isInit = false;

	private class FitTextTask implements Runnable {
		final String text;
		final String innerText;
		final MethodType methodType;
		final int availableWidth;
		final String[] splitStrings;


		FitTextTask(String text, String innerText, MethodType methodType, int availableWidth, String[] splitStrings) {
			this.text = text;
			this.innerText = innerText;
			this.methodType = methodType;
			this.availableWidth = availableWidth;
			this.splitStrings = splitStrings;
		}

		@Override
		public void run() {

			// Read when the task runs, after layout has taken the new text, not when it was
			// posted.
			mLineCnt = getLineCount();

			if(!isInit){
				return;
			}

			// Unchanged text is skipped unless the width changed, which also stops the relayout
			// that setTextSize causes from refitting again.
			if((pervInnerText.equals(innerText) && methodType != MethodType.ON_SIZE_CHANGED)){
				return;
			}else{
				float textWidth = getPaint().measureText(text);
				// The widest line over the box width: a 540 px line in a 600 px box gives 0.9.
				float scale = textWidth/availableWidth;


				// Growing tries the next larger size, measures again, and keeps it only if the
				// ratio stays below 5.75 minus the line count; otherwise it puts the current size
				// back. With 2 lines, the limit is 3.75.
				if(editorRule == EditorRule.FIFTH_RULE && (mLineCnt <= 5)){

					setTextSize(TypedValue.COMPLEX_UNIT_PX, thirdRuleTextSize);

					scale = getPaint().measureText(text)/availableWidth;
					if(scale < (5.75 - splitStrings.length)){
						currentFontSize = thirdRuleTextSize;
						editorRule = EditorRule.FOURTH_RULE;
					}else{
						setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					}

				}else if(editorRule == EditorRule.FOURTH_RULE && (mLineCnt >= 5) && scale > (5.75 - splitStrings.length)){
					// Shrinks to the smallest size once there are five or more lines and the ratio
					// passes 5.75 minus the line count.
					currentFontSize = fourthRuleTextSize;
					setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					editorRule = EditorRule.FIFTH_RULE;
				}else if(editorRule == EditorRule.FOURTH_RULE && (mLineCnt <= 4)){

					setTextSize(TypedValue.COMPLEX_UNIT_PX, secondRuleTextSize);

					scale = getPaint().measureText(text)/availableWidth;
					if(scale < (4.75 - splitStrings.length)){
						currentFontSize = secondRuleTextSize;
						editorRule = EditorRule.THIRD_RULE;
					}else{
						setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					}

				}else if(editorRule == EditorRule.THIRD_RULE && (mLineCnt >= 4) && scale > (4.75 - splitStrings.length)){
					currentFontSize = thirdRuleTextSize;
					setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					editorRule = EditorRule.FOURTH_RULE;
				}else if(editorRule == EditorRule.THIRD_RULE && (mLineCnt <= 3)){

					setTextSize(TypedValue.COMPLEX_UNIT_PX, firstRuleTextSize);

					scale = getPaint().measureText(text)/availableWidth;
					if(scale < (3.75 - splitStrings.length)){
						currentFontSize = firstRuleTextSize;
						editorRule = EditorRule.SECOND_RULE;
					}else{
						setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					}

				}else if(editorRule == EditorRule.SECOND_RULE && (mLineCnt >= 3) && scale > (3.75 - splitStrings.length)){
					currentFontSize = secondRuleTextSize;
					setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					editorRule = EditorRule.THIRD_RULE;
				}else if(editorRule == EditorRule.SECOND_RULE && (mLineCnt <= 3)){

					setTextSize(TypedValue.COMPLEX_UNIT_PX, defFontSize);

					scale = getPaint().measureText(text)/availableWidth;
					// The full size is kept only while the widest line uses under 90% of the
					// width.
					if(scale < 0.9f){
						currentFontSize = defFontSize;
						editorRule = EditorRule.FIRST_RULE;
					}else{
						setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					}

				}else if(editorRule == EditorRule.FIRST_RULE && (scale > 0.9f) && (mLineCnt <= 1)){
					// A single line wider than 90% of the box drops to 0.8 of the default.
					currentFontSize = firstRuleTextSize;
					setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
					editorRule = EditorRule.SECOND_RULE;
				}
				// Recorded only when a fit was attempted, so the early returns leave it unchanged.
				pervInnerText = innerText;
			}
		}
	}

	public EditorEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditorEditText(Context context) {
		super(context);
		init();
	}

	private void init(){
		// At a density where 50 dip is 100 px, the levels are 100, 80, 60, 50 and 40 px.
		defFontSize = SizeUtility.dipToPixels(getContext(), DEF_FONT_SIZE_IN_DIP);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, defFontSize);

		editorRule = EditorRule.FIRST_RULE;

		currentFontSize = defFontSize;
		firstRuleTextSize = defFontSize * 0.8f;
		secondRuleTextSize = defFontSize * 0.6f;
		thirdRuleTextSize = defFontSize * 0.5f;
		fourthRuleTextSize = defFontSize * 0.4f;

		setLongClickable(false);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
		isInit = true;
	}
	/**
	 * Resize the font so the specified text fits in the text box assuming the
	 * text box is the specified width.
	 */
	private void refitText(String text, int textWidth, MethodType type) {

		if(isAutoFitEnable){

			// Empty text gives one empty string, so the line count here is never below one.
			String[] splitStrings = text.split(System.getProperty("line.separator"));

			// Starts as a space, so a line replaces it only if it is wider; text made only of
			// empty lines measures as one space.
			String longStr = " ";

			for (String split : splitStrings){
				if(getPaint().measureText(longStr) < getPaint().measureText(split)){
					longStr = split;
				}
			}

			// Before the first layout the width is 0 and no task is posted.
			if (textWidth > 0) {

				// Posting defers setTextSize until the current measure or text callback has
				// returned.
				post(new FitTextTask(longStr, text, type, textWidth, splitStrings));
			}
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		refitText(text.toString(), this.getWidth(), MethodType.ON_TEXT_CHANGED);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change refits; changes in height alone are ignored.
		if (w != oldw) {
			refitText(this.getText().toString(), w, MethodType.ON_SIZE_CHANGED);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Get the width of the text box
		int textWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Uses the size from the width spec, which is the bound offered by the parent rather than
		// the final width.
		refitText(this.getText().toString(), textWidth, MethodType.ON_MEASURE);
	}
	
	/**
	 * Stops new tasks from being posted; tasks already queued still run.
	 */
	public void setAutoFitEnable(boolean isAutoFitEnable){
		this.isAutoFitEnable = isAutoFitEnable;
	}
	public float getDefFontSize(){
		return defFontSize;
	}

}
