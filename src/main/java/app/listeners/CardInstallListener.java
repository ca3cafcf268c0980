/*
 * Dismisses the dialog first, then looks up the market link stored under this card company's key
 * and starts a view intent for it, so the system opens whatever handles that link.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;

import kr.co.wa1004.sulorder2.MainActivity;

/**
 * The install button of the missing card app dialog: opens the card company's market page.
 */
public final class CardInstallListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;
  public final Hashtable marketLinks;
  public final String cardCompany;
  public final Hashtable cardNames;

  public CardInstallListener(final MainActivity activity, final Hashtable marketLinks, final String cardCompany, final Hashtable cardNames) {
    this.activity = activity;
    this.marketLinks = marketLinks;
    this.cardCompany = cardCompany;
    this.cardNames = cardNames;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int i) {
    dialogInterface.dismiss();
    // The cast assumes every value in marketLinks is a String, and a company with no entry hands
    // null to Uri.parse.
    final Uri marketUri = Uri.parse((String) marketLinks.get(cardCompany));
    activity.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
  }
}
