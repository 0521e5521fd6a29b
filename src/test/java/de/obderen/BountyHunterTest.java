/*
 * Runs the BountyHunter plug-in against a temporary server folder and checks what players see and
 * what gets saved. Before each test a Server is built whose console output goes into an in-memory
 * buffer, the plug-in is loaded and Alice and Bob join. Tests set up bounties either straight
 * through the BountyManager or through typed commands, slot clicks, item placements and kills.
 * They then check the holder class and slots of the open inventory, the captured text, the
 * manager's state and the YAML files under plugins/BountyHunter. said() empties the buffer, so a
 * check sees only output since the previous call, and tests call it once beforehand to throw away
 * earlier noise.
 */
package de.obderen;

import static org.junit.jupiter.api.Assertions.*;

import de.obderen.gui.BountyGUI;
import de.obderen.gui.BountyInfoGUI;
import de.obderen.gui.BountyItemsGUI;
import de.obderen.gui.BountyListFilterGUI;
import de.obderen.gui.BountyListGUI;
import de.obderen.gui.LeaderboardBountyGUI;
import de.obderen.gui.LeaderboardHunterGUI;
import de.obderen.gui.MainMenuGUI;
import de.obderen.manager.BountyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Starts the plug-in as the stand-in server does and drives it with the server's typed-line calls
class BountyHunterTest {
    /**
     * JUnit creates a new directory for each test, so config, bounty and stats files never carry
     * over; restartLoadsBountiesAndKills points a second server at the same directory to read them
     * back.
     */
    @TempDir File dir;
    /**
     * Collects everything the server prints; messages to a player show up as "[Name] text" lines,
     * as the exact-match assertions rely on.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private BountyHunter plugin;
    private BountyManager bounties;
    private Player alice, bob;

    @BeforeEach
    void start() throws Exception {
        // Auto-flush makes each message reach the buffer at once, and UTF-8 here matches the
        // decoding in said(), so § colour codes compare correctly.
        server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        plugin = (BountyHunter) server.load(getClass().getClassLoader());
        bounties = plugin.getBountyManager();
        alice = server.join("Alice");
        bob = server.join("Bob");
    }

    /**
     * Reading and then resetting gives each caller only the text printed since the last call; an
     * assertion that follows a discarded said() therefore sees exactly one step's output.
     */
    private String said() {
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    private File data(String name) { return new File(dir, "plugins/BountyHunter/" + name); }

    /**
     * The holder identifies which screen is open, so assertInstanceOf on it tells which GUI a
     * click or command led to.
     */
    private Object screen(Player p) { return p.getOpenInventory().getHolder(); }

    private ItemStack slot(Player p, int slot) { return p.getOpenInventory().getItem(slot); }

    /**
     * Throws if the slot is empty, so callers only use it on slots they expect to be filled.
     */
    private String name(Player p, int slot) { return slot(p, slot).getItemMeta().getDisplayName(); }

    /**
     * Only slots 0 to 44 are scanned (fewer on a smaller screen), which keeps the bottom row of a
     * 54-slot screen with its navigation buttons out of the list; names come back in slot order.
     */
    private List<String> heads(Player p) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Math.min(45, p.getOpenInventory().getSize()); i++) if (slot(p, i).getType() == Material.PLAYER_HEAD) names.add(name(p, i));
        return names;
    }

    /**
     * The varargs are copied into a new mutable list; other tests hand addBounty an immutable
     * List.of directly.
     */
    private void bounty(Player target, ItemStack... items) {
        bounties.addBounty(target.getUniqueId(), new ArrayList<>(Arrays.asList(items)));
    }

    // Each killer claims a one-diamond bounty on Eve
    private void claims(String... killers) {
        // Eve joins once per call, so a test calls this at most once.
        Player eve = server.join("Eve");
        for (String killer : killers) {
            // A fresh bounty goes on Eve before every kill because a claim removes it (see
            // killerClaimsBounty); this way each listed killer gets one kill, e.g. "Carl" four
            // times gives Carl 4.
            bounty(eve, new ItemStack(Material.DIAMOND));
            server.kill("Eve", killer);
        }
    }

    @Test
    void enableWritesConfigAndStopWritesBounties() {
        // The config exists right after enabling, but bounties.yml only appears once the plug-in
        // is stopped or a bounty is saved through the GUI.
        assertTrue(data("config.yml").isFile());
        assertFalse(data("bounties.yml").exists());
        server.stop();
        assertTrue(data("bounties.yml").isFile());
    }

    @Test
    void bountyOpensMainMenuForPlayersOnly() {
        server.cmd("Alice", "bounty");
        assertInstanceOf(MainMenuGUI.class, screen(alice));
        // The main menu has three buttons: slot 11 leads to the hunter leaderboard, 13 to the
        // player list filter and 15 to the bounty leaderboard.
        assertEquals(Material.DIAMOND_SWORD, slot(alice, 11).getType());
        assertEquals(Material.PLAYER_HEAD, slot(alice, 13).getType());
        assertEquals(Material.CHEST, slot(alice, 15).getType());
        server.cmd("console", "bounty");
        // Nothing was discarded beforehand, so only the tail of the output is compared.
        assertTrue(said().endsWith("[console] §cNur Spieler!\n"));
    }

    @Test
    void leaderboardListsTopThreeInOrder() {
        server.join("Carl");
        server.join("Dora");
        // Kills end up as Carl 4, Alice 3, Bob 2 and Dora 1, so Dora falls outside the top three.
        claims("Carl", "Carl", "Carl", "Carl", "Alice", "Alice", "Alice", "Bob", "Bob", "Dora");
        bounty(alice, new ItemStack(Material.DIAMOND));
        bounty(bob, new ItemStack(Material.DIAMOND), new ItemStack(Material.PAPER), new ItemStack(Material.ARROW));
        UUID stranger = UUID.randomUUID();
        // This UUID never joined, so its entry is shown as "Unknown UUID:" plus the first eight
        // characters of the UUID.
        bounties.addBounty(stranger, List.of(new ItemStack(Material.DIAMOND), new ItemStack(Material.PAPER)));
        bounties.addBounty(UUID.randomUUID(), List.of()); // a fourth, cut off
        // Throws away join and kill output so the next assertions can match exactly.
        said();
        server.cmd("Alice", "bounty -leaderboard hunter");
        // Eve is missing from the target list because every bounty on her was claimed.
        assertEquals("[Alice] §6Top Hunter:\n[Alice]   1. §eCarl §f(4 Kills)\n[Alice]   2. §eAlice §f(3 Kills)\n"
                + "[Alice]   3. §eBob §f(2 Kills)\n", said());
        server.cmd("Alice", "bounty -leaderboard targets");
        assertEquals("[Alice] §6Top Targets:\n[Alice]   1. §eBob §f(3 Items)\n[Alice]   2. §eUnknown UUID: "
                + stranger.toString().substring(0, 8) + " §f(2 Items)\n[Alice]   3. §eAlice §f(1 Items)\n", said());
        server.cmd("Alice", "bounty -leaderboard");
        // A missing argument prints the usage line, while an unknown one prints the short list of
        // valid choices.
        assertEquals("[Alice] §cVerwendung: /bounty -leaderboard [hunter|targets]\n", said());
        server.cmd("Alice", "bounty -leaderboard killers");
        assertEquals("[Alice] §c[ hunter | targets ]\n", said());
    }

    @Test
    void playerListFiltersOnlineOfflineAll() {
        // On the filter screen slot 11 shows online players, 13 offline players and 15 everyone
        // with a bounty; slot 49 of the list holds the page label.
        server.cmd("Alice", "bounty -player");
        server.click("Alice", 15);
        assertEquals("§r§6Page 1 / 1", name(alice, 49)); // nobody has a bounty
        bounty(bob, new ItemStack(Material.DIAMOND));
        bounty(server.join("Carl"), new ItemStack(Material.DIAMOND));
        // Carl leaves after his bounty is set, so he appears only under the offline filter.
        server.quit("Carl");
        server.cmd("Alice", "bounty -player");
        assertInstanceOf(BountyListFilterGUI.class, screen(alice));
        server.click("Alice", 11);
        assertEquals(List.of("§eBob"), heads(alice)); // Alice has no bounty
        server.click("Alice", 48);
        assertInstanceOf(MainMenuGUI.class, screen(alice));
        server.click("Alice", 13); // main menu: player list
        server.click("Alice", 13); // offline
        assertEquals(List.of("§eCarl"), heads(alice));
        // Clicking a head opens the info screen for that player.
        server.click("Alice", 0);
        assertInstanceOf(BountyInfoGUI.class, screen(alice));
        assertTrue(alice.getOpenInventory().getTitle().endsWith("Info: Carl"));
        server.cmd("Alice", "bounty -player");
        server.click("Alice", 15);
        assertEquals(List.of("§eBob", "§eCarl"), heads(alice));
        // Together with Bob and Carl this makes 46 players with bounties, one more than the 45
        // head slots, so a second page holds only Carl.
        for (int i = 0; i < 44; i++) bounty(server.join("P" + i), new ItemStack(Material.DIAMOND));
        server.cmd("Alice", "bounty -player");
        server.click("Alice", 15);
        assertEquals(45, heads(alice).size());
        server.click("Alice", 53); // next page
        assertEquals(List.of("§eCarl"), heads(alice));
        server.click("Alice", 45); // previous page
        assertEquals("§eBob", heads(alice).get(0));
        server.cmd("Alice", "bounty -player");
        // On the filter screen slot 49 leads back to the main menu.
        server.click("Alice", 49);
        assertInstanceOf(MainMenuGUI.class, screen(alice));
    }

    @Test
    void infoScreenShowsMergedBountyButNotForOneself() {
        server.cmd("Alice", "bounty Bob");
        assertInstanceOf(BountyInfoGUI.class, screen(alice));
        // Slot 4 of the info screen summarises the target's bounty in its lore.
        assertEquals(List.of("§r§cNo Bountys"), slot(alice, 4).getItemMeta().getLore());
        bounty(bob, new ItemStack(Material.DIAMOND, 64), new ItemStack(Material.DIAMOND, 16), new ItemStack(Material.PAPER, 3));
        // The lowercase name still finds Bob, and the 64 and 16 diamonds are listed as one line of
        // x80.
        server.cmd("Alice", "bounty bob");
        assertEquals(List.of("§7Items:", "  §ediamond §f§lx80", "  §epaper §f§lx3"), slot(alice, 4).getItemMeta().getLore());
        said();
        server.cmd("Alice", "bounty Alice");
        assertEquals("[Alice] §cKein Bounty auf dich selbst!\n", said());
    }

    @Test
    void placedItemsBecomeMergedBounty() throws Exception {
        server.cmd("Alice", "bounty Bob");
        // Slot 11 of the info screen opens the placement screen, and slot 26 there confirms.
        server.click("Alice", 11);
        assertInstanceOf(BountyGUI.class, screen(alice));
        server.click("Alice", 26);
        assertTrue(said().contains("[Alice] §cMindestens 1 Item platzieren (max 27)!"));
        assertFalse(bounties.hasBounty(bob.getUniqueId()));

        server.cmd("Alice", "bounty Bob");
        server.click("Alice", 11);
        server.place("Alice", 0, Material.DIAMOND, 40);
        server.place("Alice", 5, Material.DIAMOND, 40);
        server.place("Alice", 7, Material.GOLD_INGOT, 5);
        // Placing into slot 13 is refused, while slots 0, 5 and 7 accept items.
        assertTrue(server.place("Alice", 13, Material.PAPER, 1).isCancelled());
        said();
        server.click("Alice", 26);
        String text = said();
        assertTrue(text.contains("[Alice] §aBounty on  Bob added!"));
        assertTrue(text.contains("[Bob] A bounty of diamond x40, diamond x40, gold ingot x5 was placed on you."));
        // A successful confirm closes the screen.
        assertNull(alice.getOpenInventory());
        // The two 40-diamond placements (80 in all) are stored as stacks of 64 and 16.
        assertEquals(List.of("DIAMOND x16", "DIAMOND x64", "GOLD_INGOT x5"), stacks(bounties.getBounty(bob.getUniqueId())));
        String yml = Files.readString(data("bounties.yml").toPath());
        assertTrue(yml.contains(bob.getUniqueId() + ":") && yml.contains("amount: 64") && yml.contains("amount: 16"));

        server.cmd("Alice", "bounty Bob");
        server.click("Alice", 11);
        // A second placement adds to the existing bounty; ender pearls stack to 16, so 20 become
        // 16 and 4.
        server.place("Alice", 0, Material.ENDER_PEARL, 20);
        server.click("Alice", 26);
        assertEquals(List.of("DIAMOND x16", "DIAMOND x64", "ENDER_PEARL x16", "ENDER_PEARL x4", "GOLD_INGOT x5"),
                stacks(bounties.getBounty(bob.getUniqueId())));
    }

    /**
     * Sorting the "TYPE xN" strings makes the assertions independent of storage order; the order
     * is lexical, so "x16" comes before "x64".
     */
    private static List<String> stacks(List<ItemStack> items) {
        return items.stream().map(i -> i.getType() + " x" + i.getAmount()).sorted().toList();
    }

    @Test
    void bountyItemsPageThroughAndBack() {
        // Fifty single diamonds fill the 45 slots of page one and slots 0 to 4 of page two; slot 5
        // onward shows black filler panes.
        ItemStack[] items = new ItemStack[50];
        Arrays.fill(items, new ItemStack(Material.DIAMOND));
        bounty(bob, items);
        server.cmd("Alice", "bounty Bob");
        // Slot 4 of the info screen opens the item view; there slot 50 goes to the next page, 49
        // to the previous one and 48 back to info.
        server.click("Alice", 4);
        assertInstanceOf(BountyItemsGUI.class, screen(alice));
        assertTrue(alice.getOpenInventory().getTitle().endsWith("Seite 1/2"));
        assertEquals(Material.DIAMOND, slot(alice, 44).getType());
        server.click("Alice", 50);
        assertTrue(alice.getOpenInventory().getTitle().endsWith("Seite 2/2"));
        assertEquals(Material.DIAMOND, slot(alice, 4).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, slot(alice, 5).getType());
        server.click("Alice", 49);
        assertTrue(alice.getOpenInventory().getTitle().endsWith("Seite 1/2"));
        server.click("Alice", 48);
        assertInstanceOf(BountyInfoGUI.class, screen(alice));
    }

    @Test
    void onlyAdminsRemoveBounty() throws Exception {
        bounty(bob, new ItemStack(Material.DIAMOND));
        server.cmd("Alice", "bounty Bob");
        // Without admin rights the remove button is a grey pane that only answers with a message.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(alice, 15).getType());
        server.click("Alice", 15);
        assertTrue(said().contains("[Alice] §r§c§lOnly Admins (bountyhunter.admin)!"));
        assertTrue(bounties.hasBounty(bob.getUniqueId()));

        // Once Alice is an operator, the same slot shows a barrier, and clicking it deletes the
        // bounty from memory and from bounties.yml.
        server.op("Alice");
        server.cmd("Alice", "bounty Bob");
        assertEquals(Material.BARRIER, slot(alice, 15).getType());
        server.click("Alice", 15);
        assertTrue(said().contains("[Alice] §r§aBounty on Bob removed!"));
        assertFalse(bounties.hasBounty(bob.getUniqueId()));
        assertFalse(Files.readString(data("bounties.yml").toPath()).contains(bob.getUniqueId().toString()));
    }

    @Test
    void killerClaimsBounty() throws Exception {
        // The 35 paper stacks fill slots 0 to 34 of the 36-slot inventory, leaving only slot 35
        // free.
        for (int i = 0; i < 35; i++) alice.getInventory().addItem(new ItemStack(Material.PAPER, 64));
        bounty(bob, new ItemStack(Material.DIAMOND, 64), new ItemStack(Material.DIAMOND, 10), new ItemStack(Material.GOLD_INGOT, 3));
        said();
        server.kill("Bob", "Alice");
        String text = said();
        // The 64 diamonds take the last slot; the 10 diamonds and 3 gold ingots do not fit and are
        // dropped, which the world prints.
        assertEquals(new ItemStack(Material.DIAMOND, 64), alice.getInventory().getItem(35));
        assertTrue(text.contains("* dropped DIAMOND x10") && text.contains("* dropped GOLD_INGOT x3"));
        assertTrue(text.contains("[Alice] §r§4You killed Bob and claimed the bounty!"));
        assertTrue(text.contains("[Alice] §r§eYour inventory was full, some items were dropped!"));
        assertFalse(bounties.hasBounty(bob.getUniqueId()));
        assertEquals(List.of(Map.entry(alice.getUniqueId(), 1)), bounties.getTopKillers(3));
        assertEquals(alice.getUniqueId() + ": 1\n", Files.readString(data("stats.yml").toPath()));

        // no bounty, no killer, or oneself as killer: nothing changes
        server.kill("Bob", "Alice");
        bounty(bob, new ItemStack(Material.DIAMOND));
        // A null killer means a death with no killer.
        server.kill("Bob", null);
        server.kill("Bob", "Bob");
        // None of these three deaths prints anything, the new bounty stays and Alice's kill count
        // stays at 1.
        assertEquals("", said());
        assertTrue(bounties.hasBounty(bob.getUniqueId()));
        assertEquals(List.of(Map.entry(alice.getUniqueId(), 1)), bounties.getTopKillers(3));
    }

    @Test
    void leaderboardScreensShowTopHeads() {
        // This gives Alice 2 kills and Bob 1, so Alice heads the list in slot 11.
        claims("Bob", "Alice", "Alice");
        bounty(bob, new ItemStack(Material.DIAMOND), new ItemStack(Material.PAPER));
        bounty(alice, new ItemStack(Material.DIAMOND));
        server.cmd("Alice", "bounty");
        server.click("Alice", 11);
        assertInstanceOf(LeaderboardHunterGUI.class, screen(alice));
        assertEquals(List.of("§eAlice", "§eBob"), heads(alice));
        assertEquals(List.of("§f2 Kills"), slot(alice, 11).getItemMeta().getLore());
        // Clicks on leaderboard screens are cancelled, so nothing can be taken from them.
        assertTrue(server.click("Alice", 11).isCancelled());
        server.cmd("Alice", "bounty");
        server.click("Alice", 15);
        assertInstanceOf(LeaderboardBountyGUI.class, screen(alice));
        // Bob's two items rank him above Alice with one.
        assertEquals(List.of("§eBob", "§eAlice"), heads(alice));
        assertEquals(List.of("§f2 Items"), slot(alice, 11).getItemMeta().getLore());
        assertTrue(server.click("Alice", 13).isCancelled());
    }

    @Test
    void restartLoadsBountiesAndKills() throws Exception {
        claims("Alice");
        ItemStack named = new ItemStack(Material.DIAMOND_SWORD);
        named.editMeta(m -> m.setDisplayName("§bExcalibur"));
        bounty(bob, named, new ItemStack(Material.GOLD_INGOT, 7));
        server.stop();
        // A second server on the same folder reloads the saved files; the renamed sword must come
        // back equal, display name included.
        BountyHunter restarted = (BountyHunter) new Server(dir, new PrintStream(out)).load(getClass().getClassLoader());
        assertEquals(List.of(named, new ItemStack(Material.GOLD_INGOT, 7)), restarted.getBountyManager().getBounty(bob.getUniqueId()));
        assertEquals(List.of(Map.entry(alice.getUniqueId(), 1)), restarted.getBountyManager().getTopKillers(3));
    }
}
