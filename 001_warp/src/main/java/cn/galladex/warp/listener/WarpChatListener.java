/*
 * Lets GUI handlers collect one line of chat from a player. ask stores a callback and sends a
 * prompt; the player's next chat message is then kept out of chat and passed to that callback.
 */
package cn.galladex.warp.listener;

import cn.galladex.warp.lib.util.MessageUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/** 聊天输入 */
public class WarpChatListener implements Listener {

    /** 等待回答的玩家 -> 回答处理 */
    private static final Map<Player, Consumer<String>> ANSWER_MAP = new ConcurrentHashMap<>();

    /** 玩家的下一句聊天不发出, 交给 answer */
    public static void ask(Player player, String prompt, Consumer<String> answer) {
        // A second ask before the player answers replaces the earlier callback.
        ANSWER_MAP.put(player, answer);
        MessageUtil.sendMessage(player, prompt);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // remove makes each callback run at most once. The callback runs on the chat event's
        // thread, so it must schedule any inventory work itself.
        Consumer<String> answer = ANSWER_MAP.remove(event.getPlayer());
        if (answer != null) {
            event.setCancelled(true);
            answer.accept(event.getMessage());
        }
    }

}
