// Stand-in host (the game's part): starts the host and reads a player's commands from standard input, one a line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        Host host = new Host(gameDir);
        host.registered().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            int comment = line.indexOf('#');
            String command = (comment < 0 ? line : line.substring(0, comment)).trim();
            if (command.isEmpty()) {
                continue;
            }
            if (command.equals("quit")) {
                break;
            }
            System.out.println("> " + command);
            try {
                run(host, command.split("\\s+")).forEach(System.out::println);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    static List<String> run(Host host, String[] words) {
        switch (words[0]) {
            case "hold" -> {
                host.hold(Host.parseItem(words[1]), words.length > 2 ? Host.parseItem(words[2]) : ItemStack.EMPTY);
                return host.player().subList(1, 3);
            }
            case "gamemode" -> {
                host.gamemode(words[1].equals("creative"));
                return List.of("gamemode " + words[1]);
            }
            case "place" -> {
                return List.of("placed " + host.place(pos(words), BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(words[4]))));
            }
            case "use" -> {
                Direction face = words.length > 4 ? Direction.m_122402_(words[4]) : Direction.UP;
                InteractionResult[] results = host.use(pos(words), face);
                return List.of("use: client " + results[0] + ", server " + results[1]);
            }
            case "pick" -> {
                return List.of("picked " + host.pick(pos(words)));
            }
            case "tooltip" -> {
                return host.tooltip();
            }
            case "stand" -> {
                host.stand(pos(words));
                return host.player().subList(0, 1);
            }
            case "tick" -> {
                host.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                return List.of();
            }
            case "respawn" -> {
                host.respawn();
                return host.player().subList(0, 1);
            }
            case "reload" -> {
                host.reload();
                return List.of("reloaded");
            }
            case "block" -> {
                return host.block(pos(words));
            }
            case "player" -> {
                return host.player();
            }
            case "entities" -> {
                return host.entities();
            }
            case "creative" -> {
                return host.creative(new ResourceLocation(words[1]));
            }
            case "screen" -> {
                return host.screen();
            }
            case "click" -> {
                return List.of("click handled: " + host.click(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
            }
            case "release" -> {
                return List.of("release handled: " + host.release(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
            }
            case "drag" -> {
                return List.of("drag handled: " + host.drag(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
            }
            case "scroll" -> {
                return List.of("scroll handled: " + host.scroll(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                        Double.parseDouble(words[3])));
            }
            case "key" -> {
                return List.of("key handled: " + host.key(Integer.parseInt(words[1])));
            }
            case "type" -> {
                host.type(String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
                return List.of();
            }
            case "shift" -> {
                host.shift(words[1].equals("on"));
                return List.of("shift " + words[1]);
            }
            default -> {
                return List.of("unknown command: " + words[0]);
            }
        }
    }
}
