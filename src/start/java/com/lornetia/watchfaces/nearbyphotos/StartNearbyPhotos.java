package com.lornetia.watchfaces.nearbyphotos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import flickr.FlickrServer;

/**
 * Starts the app under Robolectric, which hosts it here: it does what Android does for the phone
 * side and what the watch does for the face. Run with: mvn test -Dtest=StartNearbyPhotos
 */
@RunWith(RobolectricTestRunner.class)
public class StartNearbyPhotos {

    /** San Francisco, where the stand-in Flickr's photos were taken. */
    public static final double LATITUDE = 37.7793;
    public static final double LONGITUDE = -122.4193;
    public static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA};

    /** The services that Android runs for the app, by class. */
    private static final Map<String, ServiceController<? extends Service>> sRunning =
            new HashMap<>();

    @Test
    public void start() throws Exception {
        FlickrServer flickr = startFlickr(5);
        setLocation(LATITUDE, LONGITUDE);
        setPlace("San Francisco", "CA", "US", "Civic Center");
        Robolectric.buildService(NearbyPhotosListenerService.class).create();
        CanvasWatchFaceService.Engine face = createFace();
        runServices();

        Bitmap screen = draw(face);
        File png = new File("target/nearby-photos.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Watch face drawn to " + png + "; it holds "
                + ((List<?>) field(face, "mBackgroundPhotos")).size() + " photos.");
        flickr.stop();
    }

    /** Serves count plain coloured photos near LATITUDE, LONGITUDE and one place there. */
    public static FlickrServer startFlickr(int count) throws Exception {
        List<FlickrServer.Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap image = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
            image.eraseColor(COLORS[i % COLORS.length]);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            photos.add(new FlickrServer.Photo(String.valueOf(1000 + i), "s" + i, "65535",
                    1 + i % 9, LATITUDE + i * 0.001, LONGITUDE, jpeg.toByteArray()));
        }
        return new FlickrServer(photos, List.of(new FlickrServer.Place(
                "San Francisco", "San Francisco County", LATITUDE, LONGITUDE)));
    }

    /** Makes the network provider's last known location, and its next fix, this place. */
    public static Location setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        return location;
    }

    /** The Geocoder's address for every location. */
    public static void setPlace(String locality, String adminArea, String countryCode,
                                String featureName) {
        Address address = new Address(Locale.US);
        address.setLocality(locality);
        address.setAdminArea(adminArea);
        address.setCountryCode(countryCode);
        address.setCountryName(new Locale("", countryCode).getDisplayCountry(Locale.US));
        address.setFeatureName(featureName);
        PlaceGeocoder.sAddresses = List.of(address);
    }

    /** Creates the face's engine as the watch does: created, its insets applied, visible. */
    public static CanvasWatchFaceService.Engine createFace() {
        // The face's palettes are made as soon as they are asked for, so draws see their colours.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperService service = Robolectric.buildService(WatchFaceService.class).create().get();
        CanvasWatchFaceService.Engine engine =
                (CanvasWatchFaceService.Engine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
        engine.onVisibilityChanged(true);
        idle();
        return engine;
    }

    /** Draws the face on a bitmap of the watch's size. */
    public static Bitmap draw(CanvasWatchFaceService.Engine engine) {
        Bitmap screen = Bitmap.createBitmap(engine.getDesiredMinimumWidth(),
                engine.getDesiredMinimumHeight(), Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(screen), new Rect(0, 0, screen.getWidth(), screen.getHeight()));
        return screen;
    }

    /** Runs the main looper until it is idle, so messages, data items and palettes arrive. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the services that the app starts, as Android does, until none is left to start: an
     * IntentService handles its intent and ends; another service is created once and gets each
     * start until it is stopped.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // A new Application is a new start: services of an earlier one are gone.
        sRunning.values().removeIf(running -> running.get().getApplication() != app);
        while (true) {
            idle();
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                destroy(stopped.getComponent().getClassName());
            }
            for (String name : new ArrayList<>(sRunning.keySet())) {
                if (shadowOf(sRunning.get(name).get()).isStoppedBySelf()) {
                    destroy(name);
                }
            }
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return;
            }
            Class service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
            } else {
                sRunning.computeIfAbsent(service.getName(),
                        name -> Robolectric.buildService(service, intent).create())
                        .withIntent(intent).startCommand(0, 1);
            }
        }
    }

    private static void destroy(String serviceName) {
        ServiceController<? extends Service> running = sRunning.remove(serviceName);
        if (running != null) {
            running.destroy();
        }
    }

    /** A private field of an app object, for what the host prints. */
    public static Object field(Object object, String name) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
