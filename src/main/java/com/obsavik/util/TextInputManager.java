/*
 * Shows one on-screen text field over the activity, placed and sized as fractions of the display,
 * and lets callers read it or remove it. OpenTextInput and CloseTextInput post their work to the
 * UI thread. Opening adds a full-screen RelativeLayout as an extra content view when none exists,
 * creates the EditText once, and re-places it on every call. The static fields keep these views
 * between calls: CloseTextInput detaches the overlay and nulls it, so the next open builds a new
 * one but reuses the field, and onDestroy drops every reference. GetText reads the field's
 * contents, and pressing Done notifies native code through NativeMain.
 */
package com.obsavik.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavik.food.MainActivity;

public class TextInputManager implements View.OnFocusChangeListener{
	/**
	 * Created on the first open and reused after that; CloseTextInput only detaches it, and only
	 * onDestroy nulls it.
	 */
	private static EditText s_cMainInput = null;
	/**
	 * Full-screen overlay that hosts the field; it is added on open when null and removed and
	 * nulled on close, so each open after a close adds a new overlay.
	 */
	private static RelativeLayout s_cTextInputLayout = null;
	/**
	 * Single instance registered as the field's focus listener; its onFocusChange does nothing.
	 */
	private static TextInputManager s_cFocusChangeListener;
	/**
	 * Only detached and cleared in onDestroy; the methods here never assign it.
	 */
	private static RelativeLayout s_cDummyfocusLayout = null;
	
	/**
	 * Does nothing when no activity exists. Each view is detached if it is still attached, and its
	 * reference is cleared either way, so the next activity builds its own views.
	 */
	public static void onDestroy(){
		// Detach the input views from the layout and release the static references.
		if(MainActivity.GetActivity()==null)return;
		if(s_cMainInput!=null && s_cMainInput.getParent()!=null){
			s_cTextInputLayout.removeView(s_cMainInput);
		}
		s_cMainInput = null;
		
		if(s_cDummyfocusLayout!=null && s_cDummyfocusLayout.getParent()!=null){
			s_cTextInputLayout.removeView(s_cDummyfocusLayout);
		}
		s_cDummyfocusLayout = null;
	
		s_cTextInputLayout = null;
		s_cFocusChangeListener = null;
	}
	
	/**
	 * Creates the listener instance even when no activity exists, then builds a MATCH_PARENT
	 * overlay only if none exists and adds it over the activity's current content with
	 * addContentView.
	 */
	private static void AttachMainLayout(){
		if(s_cFocusChangeListener == null){
			s_cFocusChangeListener = new TextInputManager();
		}
		
		MainActivity cMain = MainActivity.GetActivity();
		if(cMain==null)return;
		
		if (s_cTextInputLayout == null){
			
			s_cTextInputLayout = new RelativeLayout(cMain);
			RelativeLayout.LayoutParams eqParams =
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
								RelativeLayout.LayoutParams.MATCH_PARENT);
			cMain.addContentView(s_cTextInputLayout, eqParams);
		}
	}
	
	public static void CloseTextInput() {
		try{
			MainActivity cMain = MainActivity.GetActivity();
			if(cMain==null)return;
			// The hide and removal touch views, so they run on the UI thread, and the activity is
			// looked up again inside because it may be gone by the time the runnable runs.
			cMain.runOnUiThread(new Runnable() {
				public void run() {
					try{
						// Does nothing if no field was ever opened; the keyboard is hidden before
						// the field is detached, while its window token is still set.
						if(s_cMainInput!=null){
							MainActivity cMain = MainActivity.GetActivity();
							if(cMain==null)return;
							InputMethodManager imm = (InputMethodManager) cMain.getSystemService(Context.INPUT_METHOD_SERVICE);
							
							imm.hideSoftInputFromWindow(s_cMainInput.getWindowToken(),0);
							s_cMainInput.clearFocus();
					
							if(s_cMainInput.getParent() != null){
								s_cTextInputLayout.removeView(s_cMainInput);
							}
							
							s_cTextInputLayout.clearFocus();
												
							// The overlay is removed from its parent and nulled, while the
							// EditText is kept for reuse by the next OpenTextInput.
							ViewGroup cTemp = (ViewGroup)s_cTextInputLayout.getParent();
							if(cTemp!=null){
								cTemp.removeView(s_cTextInputLayout);
							}
						
							s_cTextInputLayout = null;						
							MainActivity.SetImmersiveMode();
						}
					} catch (Exception e) {
						HLLog.v("ChatMgr C:" + e.getLocalizedMessage());
					}
				}
			});
		} catch (Exception e) {
			HLLog.v("ChatMgr C:" + e.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Returns null when no field was ever created or when reading throws; after a close the field
	 * still exists, so the last entered text stays readable.
	 */
	public static String GetText(){
		if(s_cMainInput == null)return null;
		
		String text = null;
		try{
			text = s_cMainInput.getText().toString();
		}catch (Exception ex) {}
		 
		return text;
	}
	
	/**
	 * Ratios are fractions of the real display size: on a 1080x1920 display, fXRatio 0.1 and
	 * fHeightRatio 0.05 give a left margin of 108 px, a height of 96 px and a text size of 72 px,
	 * which is 0.75 of the height.
	 */
	public static void OpenTextInput(final float fXRatio,
			final float fYRatio,
			final float fWidthRatio,
			final float fHeightRatio,
			final int nLenAllowed,
			final String szDefaultText,
			final int nKeyboardType) {	
		try{
			MainActivity cMain = MainActivity.GetActivity();
			if(cMain==null)return;
			cMain.runOnUiThread(new Runnable() {
				public void run() {	
					try{
						MainActivity cMain = MainActivity.GetActivity();
						if(cMain==null)return;
						
						AttachMainLayout();
						
						WindowManager windowManager = cMain.getWindowManager();
						Point outSize = new Point();
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
						{
							windowManager.getDefaultDisplay().getRealSize(outSize);
						}else{
							windowManager.getDefaultDisplay().getSize(outSize);
						}
						int nScreenWidth = outSize.x;
						int nScreenHeight = outSize.y;
						
						// convert the parameters
						int nXPX = (int)(fXRatio * nScreenWidth);
						int nYPX = (int)(fYRatio * nScreenHeight);
						int nWidth = (int)(fWidthRatio * nScreenWidth);
						int nHeight = (int)(fHeightRatio * nScreenHeight);

						// The field is configured once; later opens only update its size,
						// position, input type, length filter and text.
						if(s_cMainInput == null){
							s_cMainInput = new EditText(cMain);
							
							s_cMainInput.setTextColor(Color.BLACK);
							// Keeps the keyboard from switching to full-screen extract mode, so
							// the placed field stays the one being edited.
							s_cMainInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);														
							s_cMainInput.setPadding(0, 0, 0, 0);
							s_cMainInput.setBackgroundColor(0);
							s_cMainInput.setOnFocusChangeListener(s_cFocusChangeListener);
							s_cMainInput.setGravity(Gravity.CENTER);
							s_cMainInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
								public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
									// Returning false leaves the action unconsumed, so the
									// editor's default Done handling still runs after native code
									// is notified.
									if(actionId == EditorInfo.IME_ACTION_DONE){
										NativeMain.OnTextChangeCallback();
									}
									return false;
								}
							});
						}

						s_cMainInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight * 0.75f);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
						params.leftMargin = nXPX;
						params.topMargin = nYPX;
						// A field still attached from an earlier open is removed first, because
						// addView throws if the view already has a parent.
						if(s_cMainInput.getParent() != null){
							s_cTextInputLayout.removeView(s_cMainInput);
						}

						int nInputType = InputType.TYPE_CLASS_TEXT;
						switch(nKeyboardType){
						case 0:
							nInputType = InputType.TYPE_CLASS_TEXT;
							break;
						case 1:
							nInputType = InputType.TYPE_CLASS_NUMBER;
							break;
						case 2:
							nInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
							break;
						// Unknown types fall back to plain text. In debug builds the exception
						// aborts this open and is logged by the catch below.
						default:
							if(NativeMain.IsDebug()){
								throw new Exception("invalid keyboard type");
							}
							break;
						}
						s_cMainInput.setInputType(nInputType);
						InputFilter[] FilterArray = new InputFilter[1];
						// The length filter also applies to the appended default text, so a
						// default longer than nLenAllowed is cut to that length.
						FilterArray[0] = new InputFilter.LengthFilter(nLenAllowed);
						s_cMainInput.setFilters(FilterArray);
												
						s_cTextInputLayout.addView(s_cMainInput, params);
						s_cMainInput.setText("");
						s_cMainInput.append(szDefaultText);
						s_cMainInput.requestFocus();
						
						InputMethodManager inputMethodManager = (InputMethodManager) cMain.getSystemService(Context.INPUT_METHOD_SERVICE);
						// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which
						// CloseTextInput does.
						inputMethodManager.showSoftInput(s_cMainInput, InputMethodManager.SHOW_FORCED);
					} catch (Exception e) {
						HLLog.v("ChatMgr O:" + e.getLocalizedMessage());
					}	
				}
			});	
		}catch (Exception e) {}
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}
}
