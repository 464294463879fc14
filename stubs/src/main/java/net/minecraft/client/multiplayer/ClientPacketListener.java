// Stand-in for Minecraft: the client's connection; commands sent are kept in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    private final List<String> sentCommands = new ArrayList<>();

    public void sendCommand(String command) {
        sentCommands.add(command);
    }

    public List<String> sentCommands() {
        return sentCommands;
    }
}
