package app.alexa;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.model2.QuietHoursRule;

class AlexaRowRefresher implements Runnable {
  final AlexaFragment fragment;
  final View row;
  final QuietHoursRule trigger;

  AlexaRowRefresher(AlexaFragment fragment, View row, QuietHoursRule trigger) {
    this.fragment = fragment;
    this.row = row;
    this.trigger = trigger;
  }

  @Override
  public void run() {
    new Handler(Looper.getMainLooper()).post(new AlexaRowPoster(this));
  }
}
