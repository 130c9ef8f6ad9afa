package cn.galladex.warp.lib.util;

import cn.galladex.warp.lib.core.StrUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/** 消息工具类 */
public class MessageUtil {

    /** Sends the colour-translated message; a blank one is not sent. */
    public static void sendMessage(CommandSender sender, String msg) {
        // Blank or null messages are dropped, so an empty language entry silences that message.
        if (StrUtil.isNotBlank(msg)) {
            sender.sendMessage(BaseUtil.replaceChatColor(msg));
        }
    }

    public static void sendConsoleMessage(String msg) {
        sendMessage(Bukkit.getConsoleSender(), msg);
    }
}
