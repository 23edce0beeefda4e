/*
 * A compound email input that inflates a layout holding an edit field, a text input wrapper that
 * shows errors, and a delete icon. It reads a hint and an error text from XML attributes and wires
 * listeners between the children. Typing clears any shown error and shows the delete icon while
 * text exists, and focus swaps the hint in and out. isValid checks the text against the platform
 * email pattern and shows the error text when the check fails. Only the two-argument constructor
 * inflates the layout and, outside edit mode, binds the child fields that every other method uses.
 */
package com.ixnerex.account.auth.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.account.auth.R;

public class EmailView extends RelativeLayout {
	
	public interface OnDoneButtonClicked {
		
		public void onDoneButtonClicked();
		
	}

	private String hint;

	private String errorText;
	
	private EditText emailEdit;
	private TextInputLayout emailValidator;
	private ImageView deleteImageView;
	
	public EmailView(Context context) {
		super(context);
	}

	public EmailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated even in the layout editor, but init, which binds the fields and
		// listeners, runs only outside it.
		inflate(getContext(), R.layout.ath_view_email, this);
		if (!isInEditMode()) {
			init(context, attrs);
		}
	}

	public String getText () {
		
		return this.emailEdit.getText().toString();
		
	}
	
	private void init (Context context, AttributeSet attrs) {
		
		// Either attribute may be absent, which leaves hint or errorText null; the finally block
		// recycles the array even if a read throws.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.AthEmailView);
		
		try {
			
			this.hint = typedArray.getString(R.styleable.AthEmailView_hint);
			this.errorText = 
					typedArray.getString(R.styleable.AthEmailView_errorText);
			
		} finally {
			typedArray.recycle();
		}
		
		emailEdit = (EditText) this.findViewById(R.id.edittext_viewemail_email);
		emailValidator = (TextInputLayout) this.findViewById(R.id.textinputlayout_viewemail_container);
		deleteImageView = (ImageView)this.findViewById(R.id.imageview_viewemail_delete);
		
		emailValidator.setErrorEnabled(true);
		
		// The icon starts hidden because the field starts empty; onTextChanged shows it once text
		// appears.
		deleteImageView.setVisibility(View.GONE);
		
		deleteImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				deleteText();
				
				// Clearing the text also fires onTextChanged, which hides the icon; this call
				// hides the clicked view directly as well.
				v.setVisibility(View.GONE);
			}
			
		});
		
		this.emailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint shows only while the field has focus and is blanked when focus leaves.
				if (hasFocus) {
					EmailView.this.emailEdit.setHint(hint);
				} else {
					EmailView.this.emailEdit.setHint("");
				}
			}
		});
		
		this.emailEdit.addTextChangedListener(new TextWatcher () {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Any edit clears an error set by isValid, so an error stays visible only until
				// the next keystroke.
				emailValidator.setError(null);
				
				if(s.length() != 0) {
					showDeleteImageView();
				}else {
					hideDeleteImageView();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
	}
	
	/**
	 * Each call replaces the edit field's editor-action listener, so only the last callback is
	 * kept.
	 */
	public void setOnDoneButtonClicked(final OnDoneButtonClicked 
			onDoneButtonClicked) {
		
		this.emailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			   @Override
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			       // Only the Done action fires the callback; returning false leaves the action
			       // unconsumed for the editor's own handling.
			       if (actionId != EditorInfo.IME_NULL && EditorInfo.IME_ACTION_DONE == actionId) {
			    	   onDoneButtonClicked.onDoneButtonClicked();
			       }
			       return false;
			   }
			});
		
	}
	
	public boolean isValid() {
		
		String text = this.getText();
		
		String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
		
		if(text.equals("") || (!text.matches(emailPattern))) {
			this.emailValidator.setError(this.errorText);
			return false;
		}else {
			this.emailValidator.setError(null);
			return true;
		}
	}
	
    private void showDeleteImageView () {
    	
    	this.deleteImageView.setVisibility(View.VISIBLE); 
    }
    
    private void hideDeleteImageView () {
    	
    	this.deleteImageView.setVisibility(View.GONE); 
    }

    private void deleteText () {
    	
    	this.emailEdit.setText(""); 
    }
    
    public void setText (String text) {
    	
    	this.emailEdit.setText(text);
    }
    
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus requests on the container are first passed to the edit field, and then the
        // container's own request runs and supplies the result.
        if(!this.isInEditMode()) {
        	emailEdit.requestFocus();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
    
}
