package app.alexa;

class AlexaRowPoster implements Runnable {
  private final AlexaRowRefresher refresher;

  AlexaRowPoster(AlexaRowRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public void run() {
    refresher.fragment.updateRowButtons(refresher.row, refresher.trigger);
  }
}
