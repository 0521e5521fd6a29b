/*
 * Reuses the killer leaderboard's head layout, filled from getTopBountySizes(3) under the bounty
 * title, each value suffixed " Items".
 */
package de.obderen.gui;

import de.obderen.BountyHunter;

public class LeaderboardBountyGUI extends LeaderboardHunterGUI {

    public LeaderboardBountyGUI(BountyHunter plugin) {
        // feste Anzahl wie bei /bounty -leaderboard
        super(plugin, plugin.getConfig().getString("messages.leaderboard-bounty", "&6Top Bountys"),
                plugin.getBountyManager().getTopBountySizes(3), " Items");
    }
}
