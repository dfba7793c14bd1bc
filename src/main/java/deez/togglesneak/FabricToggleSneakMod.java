/*
 * Wires a client-side toggle sneak mod into Fabric at startup. It passes the loader's config
 * directory to ToggleSneakMod.init, forwards the start of each client tick to one shared
 * ToggleSneakEvents instance, sets two options to false once the client has started, draws a HUD
 * element after the boss bar, and registers a togglesneak client command that opens
 * TSConfigScreen.
 */
package deez.togglesneak;

import deez.togglesneak.config.TSConfigScreen;
import deez.togglesneak.hud.RenderTextToHUD;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class FabricToggleSneakMod implements ClientModInitializer {

    private final ToggleSneakEvents events = new ToggleSneakEvents();

    @Override
    public void onInitializeClient() {
        ToggleSneakMod.init(FabricLoader.getInstance().getConfigDir().toFile());

        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            // The tick hook fires even when field_1724 is null, so this check keeps onTick from
            // ever receiving null.
            if (client.field_1724 != null) {
                events.onTick(client.field_1724);
            }
        });

        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // These run once, when CLIENT_STARTED fires, not on every tick.
            client.field_1690.method_42449().method_41748(false); // sneak
            client.field_1690.method_42450().method_41748(false); // sprint
        });


        HudElementRegistry.attachElementAfter(
                VanillaHudElements.BOSS_BAR,
                class_2960.method_60655("togglesneak", "settings"),
                (graphics, tickDelta) -> RenderTextToHUD.render(graphics)
        );

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager
                        .literal("togglesneak")
                        .executes(context -> {
                            // Opening the screen is deferred through execute instead of being
                            // called directly inside the command handler.
                            class_310.method_1551().execute(() ->
                                    class_310.method_1551().method_1507(new TSConfigScreen())
                            );
                            // Brigadier treats a return of 1 as a successful command.
                            return 1;
                        })
                )
        );
    }
}
