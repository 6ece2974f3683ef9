/*
 * Popup for entering the text of a map note. The constructor inflates the note layout, finds the
 * edit box and the two buttons, and registers itself as their click listener. Callers pick the
 * mode and the starting text with setNoteActionAndNote before showing it. Confirm reads the text
 * and rejects an empty one with a toast. Otherwise it posts an EventBus MessageEvent with code 16,
 * keyed by the mode, and dismisses. Cancel only dismisses a popup that is showing.
 */
package com.jalnorex.zpubmap.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubbas.eventbus.MessageEvent;

import java.lang.ref.WeakReference;

public class NotePopup extends PopupWindow implements View.OnClickListener {
    private EditText m_noteEdit;
    private View m_ContentView;
    /**
     * Holds the context weakly; dealDrawNote reads it again to show the empty-text toast.
     */
    private WeakReference<Context> m_weakContext;
    private Button m_cancelBtn,m_confirmBtn;
    private String m_note;
    public enum NoteActionEnum{
        ADD,MODIFY
    };
    /**
     * Defaults to ADD, so a popup that is never given a mode posts its text under the add key.
     */
    private NoteActionEnum noteAction=NoteActionEnum.ADD;
    /**
     * Takes height before width. Any failure while inflating is only printed and leaves the widget
     * fields null.
     */
    public NotePopup(Context context,int iHeight,int iWidth) {
        try{
            m_weakContext=new WeakReference<Context>(context);
            Context dlgctx=m_weakContext.get();
            LayoutInflater inflater=(LayoutInflater) dlgctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_ContentView= LayoutInflater.from(dlgctx).inflate(R.layout.popup_note,null);
            this.setHeight(iHeight);
            this.setWidth(iWidth);
            this.setContentView(m_ContentView);
            initWidget();
            setListener();
        }catch(Exception er){
            er.printStackTrace();
        }
    }
    private void setListener() {
        m_confirmBtn.setOnClickListener(this);
        m_cancelBtn.setOnClickListener(this);
    }
    /**
     * Replaces only the displayed text; the mode and m_note stay as they were.
     */
    public void setNote(String note){
        try{
            m_noteEdit.setText(note);
        }catch(Exception er){
            er.printStackTrace();
        }
    }

    private void initWidget() {
        m_noteEdit =  (EditText)m_ContentView.findViewById(R.id.note_edit);
        m_cancelBtn=  (Button)m_ContentView.findViewById(R.id.note_edit_cancel);
        m_confirmBtn= (Button)m_ContentView.findViewById(R.id.note_edit_confirm);
        m_noteEdit.setEnabled(true);
    }
    public void setNoteActionAndNote(NoteActionEnum noteActionEnum,String note){
        try{
            this.noteAction=noteActionEnum;
            this.m_note=note;
            m_noteEdit.setText(note);
        }catch(Exception er){
            er.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        try{
            int id=view.getId();
            if (id==R.id.note_edit_cancel){
                if (this.isShowing()){
                    this.dismiss();
                }
            }else if (id==R.id.note_edit_confirm){
                dealDrawNote();
            }
        }catch(Exception er){
            er.printStackTrace();
        }
    }
    private void dealDrawNote(){
        String note=m_noteEdit.getEditableText().toString();
        Context ctx=m_weakContext.get();
        // Only a zero-length text is rejected. A single space has length 1 and is posted.
        if (note.length()<1){
            Toast.makeText(ctx,"注记字段不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        MessageEvent event= new MessageEvent(16);
        // The text goes under "drawing_mode_note" for ADD and "drawing_popup_noteModify" for
        // MODIFY, so the receiver can tell a new note from an edit.
        switch (this.noteAction){
            case ADD:
                event.put("drawing_mode_note",note);
                break;
            case MODIFY:
                event.put("drawing_popup_noteModify",note);
                break;
        }

        EventBus.getDefault().post(event);
        // Dismisses only after a post, so an empty text keeps the popup open for another try.
        this.dismiss();
    }


}
