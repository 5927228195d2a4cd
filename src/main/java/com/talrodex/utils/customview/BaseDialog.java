/*
 * Builds and shows an Android Dialog around a caller's view, sized relative to the screen width.
 * The style, cancel flags and cancel listener are read only inside the nine-argument
 * showCustomDialog, so their setters must run first. Every shorter overload funnels into that
 * method with sentinels: -1 for no animation, -100 for the default window size, and 0,0 for no
 * offset. Each show builds a new Dialog that replaces mDialog, and the dismiss and cancel helpers
 * act on that latest one.
 */
package com.talrodex.utils.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrodex.dnz.R;

public class BaseDialog {
 private Dialog mDialog;
 private View mContentView;

 /**
  * Empty hook for subclasses. It runs from the dialog's dismiss listener, so it also fires after
  * cancel.
  */
 public void onDismiss(){};
 private static final int NO_WORK=0;
 private static final int WORK_DONE=1;
 /**
  * 控制是否点击外部关闭
  */
 private boolean isOutsideCanceled=true;
 /**
  * 控制按返回键是否关闭
  */
 private boolean isCancelable=false;
 private int flag;

 /**
  * 我的样式
  */
 private int mStyle = -1;

 public Dialog showCustomDialog(Context context,View view){
  // Defaults: minimum width of 80% of the screen, centered, with no window animation.
  return showCustomDialog(context, view, 0.8f, Gravity.CENTER, -1);
 }

 public Dialog showCustomDialog(Context context, View view, float percent, int gravity){
  return showCustomDialog(context, view, percent, gravity, -1, 0, 0);
 }

 public Dialog showCustomDialog(Context context, View view, float percent, int gravity,
                                int windownAnimation){
  return showCustomDialog(context, view, percent,gravity, windownAnimation, 0, 0);
 }
 public Dialog showCustomDialog(Context context, View view, float percent, int gravity,
                                int windownAnimation, int x, int y){
  // -100 for both height and width tells the full method to keep the window's default layout size.
  return showCustomDialog(context, view, percent, gravity, -100,-100, windownAnimation, x, y);
 }

 public View getContentView(){
  return mContentView;
 }

 /**
  * Note the parameter order: hight comes before width here, but setLayout takes width first.
  */
 public Dialog showCustomDialog(Context context, View view, float percent, int gravity,
                                int hight, int width, int windownAnimation, int x, int y){
  mContentView = view;

  // -1 means no style was chosen. Once R.style.dialog is substituted, it stays in use for later
  // calls.
  if(mStyle == -1){
   mStyle = R.style.dialog;
  }

  mDialog = new Dialog(context,mStyle);
  mDialog.setCancelable(isCancelable);
  if(listener!=null)
   mDialog.setOnCancelListener(listener);
  WindowManager m = mDialog.getWindow().getWindowManager();
  Display d = m.getDefaultDisplay();
  Point point=new Point();
  d.getSize(point);
  // Example: on a screen 1080 px wide with percent 0.8, the minimum width is 864 px. Because it is
  // only a minimum, wider content can still grow beyond it.
  view.setMinimumWidth((int) (point.x * percent));
  mDialog.setContentView(view);
  Window window = mDialog.getWindow();
  if(windownAnimation!=-1)
   window.setWindowAnimations(windownAnimation);
   WindowManager.LayoutParams wl = window.getAttributes();
   // The offsets are applied only when one of them is nonzero, and they shift the window relative
   // to the gravity set below.
   if(x != 0 || y != 0){
    wl.x = x;
    wl.y = y;
   }


  window.setAttributes(wl);
  window.setGravity(gravity);
  // The window is resized only when both values differ from -100; otherwise its layout is left
  // unchanged.
  if(hight!=-100&&width!=-100)
   window.setLayout(width, hight);

  mDialog.setCanceledOnTouchOutside(isOutsideCanceled);
  mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
   @Override
   public void onDismiss(DialogInterface dialog) {
    BaseDialog.this.onDismiss();
   }
  });
  mDialog.show();
  return mDialog;
 }

 public void dialogShow(){
  // Shows the existing dialog again without rebuilding it, and does nothing if showCustomDialog
  // has never run.
  if(mDialog!=null)
  mDialog.show();
 }

 public Dialog getDialog(){
  return mDialog;
 }
 public void setStyle(int myStyle){
  mStyle = myStyle;
 }

 public void dismiss(){
  // Requires an earlier showCustomDialog, because mDialog stays null until then.
  if(mDialog.isShowing()){
    mDialog.dismiss();
  }
 }

 public void cancel(){
  if(mDialog.isShowing()){
    mDialog.cancel();
  }
 }

 private DialogInterface.OnCancelListener listener;
 /**
  * The listener is attached only when the next dialog is built, so it does not reach a dialog that
  * is already showing.
  */
 public void setOnCancelListener(DialogInterface.OnCancelListener listener){
  this.listener=listener;
 }

 /**
  * Like setCancelable, this takes effect only for dialogs built after the call.
  */
 public void setCanceledOnTouchOutside(boolean flage){
  this.isOutsideCanceled=flage;
 }

 public void setCancelable(boolean isCancelable){
  this.isCancelable=isCancelable;
 }
}
