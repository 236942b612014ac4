// Stand-in for the connection to the game server: prints and keeps each chat line and command sent.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    private final List<String> sent = new ArrayList<>();

    public void sendChat(String text) {
        send("[chat] " + text);
    }

    public void sendCommand(String command) {
        send("[command] /" + command);
    }

    /**
     * Nothing reaches a server here, whereas the game's listener sends a packet.
     */
    private void send(String line) {
        System.out.println(line);
        sent.add(line);
    }

    /** Every line sent so far, as printed. */
    public List<String> sent() {
        return sent;
    }
}
