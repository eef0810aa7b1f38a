/*
 * Builds a single-choice dialog that lists a shop_default entry followed by each game name, with
 * ShopFragment's dialogListener handling picks. It stores the dialog as filterDialog without
 * showing it.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.StringResources;

class ShowGameDialogRunnable implements Runnable {
    final LoadGamesRunnable task;

    ShowGameDialogRunnable(LoadGamesRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.activity);
        // One extra slot holds the default entry: 3 games give 4 labels, game i-1 sits at label i,
        // and label 0 is preselected.
        CharSequence[] gameNames = new CharSequence[task.fragment.shopItems.size() + 1];
        gameNames[0] = StringResources.getString("shop_default");
        for (int i = 1; i < task.fragment.shopItems.size() + 1; i++) {
            GameInfo game = (GameInfo) task.fragment.shopItems.get(i - 1);
            gameNames[i] = game.getGameName();
        }
        builder.setSingleChoiceItems(gameNames, 0, task.fragment.dialogListener);
        task.fragment.filterDialog = builder.create();
    }
}
