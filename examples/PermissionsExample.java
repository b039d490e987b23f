// Starts the permissions screen under Robolectric as the launcher would, prints its rows, then
// clicks the back arrow. Run: mvn -q test -Dtest=PermissionsExample
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvolor.cambodia.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionsExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the app's launcher activity, limited to this package, so
        // the example starts whichever screen the manifest marks as launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first match; with no launcher activity, get(0) throws and the example stops.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the launch intent explicit for the resolved class, and setup() drives
        // the activity through create, start and resume so its views exist.
        Activity activity = Robolectric.buildActivity(screen, launch.setClassName(context, screen.getName())).setup().get();

        ViewGroup rows = activity.findViewById(R.id.mRv);
        System.out.println(launcher.activityInfo.name + " shows " + rows.getChildCount() + " row(s):");
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is expected to hold the title TextView first and the description second;
            // any other layout makes these casts throw.
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            System.out.println("  " + ((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
        }
        activity.findViewById(R.id.mBackIv).performClick();
        System.out.println("back arrow clicked; finished: " + activity.isFinishing());
    }
}
