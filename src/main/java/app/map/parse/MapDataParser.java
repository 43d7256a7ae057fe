/*
 * Reads binary status blocks from the robot and hands their parts to a MapView. parseGlobalInfo
 * decodes a block with ByteCodec into a direct buffer in native byte order and reads a 16-bit
 * mask. Each section then has its reader called on the shared buffer only when its bit is set, in
 * a fixed order: status, map head, history, charge, walls, areas, navigation point and robot pose.
 * The map head sets mapId, and isCurrentMap applies a later section only when its map id matches.
 * A mismatch asks historyListener to send the sections again together with a head. handleCmd sends
 * each command code to one of these readers.
 */
package app.map.parse;

import app.util.ByteCodec;
import app.log.RobotLog;
import app.map.model.HistoryHeadInfo;
import app.map.model.MapHeadInfo;
import app.map.model.NavigationPointInfo;
import app.map.model.RobotChargeInfo;
import app.map.model.RobotPoseInfo;
import app.map.model.StatusInfo;
import app.map.model.WallListInfo;
import app.map.model.WallSegment;
import app.map.view.MapView;
import app.util.StringHelper;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MapDataParser {
	public static final String TAG = "d";

	/**
	 * -1 until the first map head arrives, so before that any section that names another map id is
	 * dropped.
	 */
	public int mapId = -1;
	/**
	 * Last raw block whose decoding succeeded.
	 */
	public byte[] rawBytes;
	public MapView mapView;
	/**
	 * Optional; when null, the status section is read but goes nowhere.
	 */
	public HeadListener headListener;
	public HistoryListener historyListener;
	/**
	 * Set while reading a block when a section of another map than mapId was dropped.
	 */
	public boolean otherMapSeen;

	public float[] getNavigationPose() {
		return this.mapView.getSettingNavigationPose();
	}

	public void setHeadListener(HeadListener listener) {
		this.headListener = listener;
	}

	public void setHistoryListener(HistoryListener listener) {
		this.historyListener = listener;
	}

	/**
	 * Whether a section belongs to the map of the last map head; a section of another map is
	 * dropped and remembered, so the screen can be asked for that map once the block is read.
	 */
	public final boolean isCurrentMap(int sectionMapId) {
		// The flag is only set here; parseGlobalInfo clears it at the start of each block.
		if (sectionMapId != mapId) {
			otherMapSeen = true;
		}
		return sectionMapId == mapId;
	}

	public void setLayerFlag(int flagId, boolean value) {
		if (this.mapView != null) {
			this.mapView.setCleanModeAndEdit(flagId, value);
		}
	}

	public void clearMap() {
		RobotLog.logInfo(TAG, "resetMap");
		if (this.mapView != null) {
			this.mapView.resetMap();
		}
	}

	public void applyMapData(boolean isWall, int listType, Vector ids, Vector types, Vector points) {
		if (this.mapView != null) {
			this.mapView.updateAreaData(isWall, listType, ids, types, points);
		}
	}

	/**
	 * Static entry point that forwards to handleCmd.
	 */
	public static void dispatchCmd(MapDataParser parser, int cmd, byte[] bytes,  MapView mapView) {
		parser.handleCmd(cmd, bytes, mapView);
	}

	public static  MapView getMapView(MapDataParser parser) {
		return parser.mapView;
	}

	public void parseGlobalInfo(byte[] data) {
		byte[] decoded;
		try {
			// Decoding can fail for lack of memory; the block is then dropped before rawBytes or
			// the view change.
			decoded = ByteCodec.decode(data);
		} catch (OutOfMemoryError error) {
			if (RobotLog.enabled) {
				Log.e("Robot/" + TAG, "parseGlobalInfo OutOfMemoryError", error);
			}
			decoded = null;
		}

		if (decoded == null) {
			return;
		}
		rawBytes = data;
		StringHelper.logAppended(StringHelper.newBuilder("parseGlobalInfo bytes.length = "), decoded.length, TAG);
		// A direct buffer in native byte order; the section readers all take this one buffer, so
		// the order of reads below matches the block layout.
		ByteBuffer buffer = ByteBuffer.allocateDirect(decoded.length).order(ByteOrder.nativeOrder());
		((Buffer) buffer.put(decoded)).position(0);
		// Bits used below: 0x0001 status, 0x0002 map head, 0x0004 history, 0x0008 charge, 0x0010
		// walls, 0x0020 areas, 0x0040 navigation point, 0x0080 robot pose.
		short mask = buffer.getShort();
		// Cleared for each block, so a mismatch seen in an earlier block never triggers a request
		// here.
		otherMapSeen = false;
		RobotLog.logWarn(TAG, "parseGlobalInfo mask : " + (int) mask);

		// An exception in one section stops the sections after it, but the request and the render
		// below still run.
		try {
			if ((mask & 0x0001) > 0) {
				StatusInfo statusInfo = new StatusInfo(buffer);
				RobotLog.logInfo(TAG, "StatusInfo -> " + statusInfo);
				if (headListener != null) {
					headListener.onStatusListener(statusInfo);
				}
			}

			// The head is read before every section that checks a map id, so a block that carries
			// a new map applies its own sections.
			parseMapHeadInfo(mask, buffer);
			parseHistoryInfo(mask, buffer);
			if ((mask & 0x0008) > 0) {
				RobotChargeInfo chargeInfo = new RobotChargeInfo(buffer);
				RobotLog.logInfo(TAG, "RobotChargeInfo -> " + chargeInfo);
				if (isCurrentMap(chargeInfo.mapId)) {
					mapView.updateChargePosition(chargeInfo);
				}
			}

			if ((mask & 0x0010) > 0) {
				WallListInfo wallInfo = new WallListInfo(buffer);
				RobotLog.logInfo(TAG, "WallListInfo -> " + wallInfo);
				if (isCurrentMap(wallInfo.getMapId())) {
					parseWallList(true, wallInfo);
				}
			}

			if ((mask & 0x0020) > 0) {
				WallListInfo areaInfo = new WallListInfo(buffer);
				RobotLog.logInfo(TAG, "AreaListInfo -> " + areaInfo);
				if (isCurrentMap(areaInfo.getMapId())) {
					parseWallList(false, areaInfo);
				}
			}

			if ((mask & 0x0040) > 0) {
				NavigationPointInfo pointInfo = new NavigationPointInfo(buffer);
				RobotLog.logInfo(TAG, "SpotInfo -> " + pointInfo);
				if (isCurrentMap(pointInfo.mapId)) {
					mapView.updateNavigationPoint(pointInfo);
				}
			}

			if ((mask & 0x0080) > 0) {
				RobotPoseInfo poseInfo = new RobotPoseInfo(buffer);
				RobotLog.logInfo(TAG, "RobotPoseInfo -> " + poseInfo);
				if (isCurrentMap(poseInfo.mapId)) {
					mapView.updateRobotPosition(poseInfo);
				}
			}
		} catch (Exception exception) {
			RobotLog.logErrorWithException(TAG, "parseGlobalInfo Exception", exception);
		}

		// Sections of a map without a head here ask the screen for the same sections again
		// together with the map head, so the robot's current map gets drawn.
		if (otherMapSeen && historyListener != null) {
			// The & 0xFFFF undoes the sign extension of the short, and | 0x0002 adds the map head.
			// Example: mask 0x0090 asks for 0x0092; a mask with bit 15 set, read as -32767, asks
			// for 0x8003.
			historyListener.onMapListener((mask & 0xFFFF) | 0x0002);
		}

		// The view redraws after every block that decoded, even when a section failed.
		mapView.requestRender();
	}

	public final void parseHistoryInfo(int mask, ByteBuffer buffer) {
		if ((mask & 0x0004) > 0) {
			HistoryHeadInfo historyInfo = new HistoryHeadInfo(buffer);

			RobotLog.logInfo(TAG, "HistoryHeadInfo -> " + historyInfo);

			// History for another map is dropped and flags otherMapSeen.
			if (!isCurrentMap(historyInfo.mapId)) {
				return;
			}

			// The history points are handed to the view's updateForbiddenZones as they are.
			List points = historyInfo.points;
			mapView.updateForbiddenZones(points);

			int count = historyInfo.count;
		}
	}

	/**
	 * Turns each segment into one entry in three parallel vectors (id, type, points) and hands
	 * them to the view in one call. A list with no segments still makes the call, with empty
	 * vectors.
	 */
	public final void parseWallList(boolean isWall, WallListInfo listInfo) {
		int listType = listInfo.listType;
		List<WallSegment> segments = listInfo.segments;
		Vector<Integer> ids = new Vector();
		Vector<Integer> types = new Vector();
		Vector<float[]> pointLists = new Vector();
		Iterator<WallSegment> iterator = segments.iterator();

		while(true) {
			while(iterator.hasNext()) {
				WallSegment segment = iterator.next();
				int id = segment.id;
				int type = segment.type;
				int pointCount = segment.pointCount;
				float[] xs = segment.xs;
				float[] ys = segment.ys;
				// Each segment's xs and ys arrays must hold at least pointCount values.
				float[] points = new float[pointCount * 2];

				// interleave the x and y arrays into x0, y0, x1, y1, ...
				for(int i = 0; i < pointCount; ++i) {
					// Example: xs {1, 3} and ys {2, 4} give points {1, 2, 3, 4}.
					int index = i * 2;
					points[index] = xs[i];
					points[index + 1] = ys[i];
				}

				ids.add(id);
				types.add(type);
				pointLists.add(points);
			}

			// isWall selects walls (bit 0x0010) or areas (bit 0x0020); listType is passed on
			// unchanged.
			this.applyMapData(isWall, listType, ids, types, pointLists);
			return;
		}
	}

	public final void parseMapHeadInfo(int mask, ByteBuffer buffer) {
		if ((mask & 0x0002) > 0) {
			MapHeadInfo headInfo = new MapHeadInfo(buffer);
			RobotLog.logInfo(TAG, "MapHeadInfo -> " + headInfo);
			boolean localized = false;
			// From here on, sections are applied only when they carry this id.
			mapId = headInfo.mapId;
			int sizeX = headInfo.sizeX;
			int sizeY = headInfo.sizeY;
			float maxX = headInfo.maxX;
			float maxY = headInfo.maxY;
			float minX = headInfo.minX;
			float minY = headInfo.minY;
			float resolution = headInfo.resolution;
			byte[] data = headInfo.data;
			// The map grid goes to the view before the localized check, so that check sees the new
			// map.
			mapView.updateMapData(sizeX, sizeY, maxX, maxY, minX, minY, resolution, data);

			if (mapView != null) {
				localized = mapView.isLocalized();
			}

			// Areas are shown only when the view reports itself localized; nothing here hides
			// them.
			if (localized && mapView != null) {
				mapView.setShowArea(true);
			}
		}
	}

	/**
	 * Uses the mapView argument rather than the field for commands 4017 and 4019.
	 */
	public final void handleCmd(int cmd, byte[] bytes, MapView mapView) {
		ByteBuffer buffer;
		RobotLog.logWarn(TAG, "parseCMDMsg: cmd = " + cmd + "   , bytes.length = " + bytes.length);

		switch (cmd) {
			// 4015 falls through, so 4015 and 4016 both read a global-info block.
			case 4015:

			// The inner catch also covers memory errors thrown outside the decode call.
			case 4016:
				try {
					parseGlobalInfo(bytes);
				} catch (OutOfMemoryError error) {
					RobotLog.logError(TAG, "parseGlobalInfo : " + error);
				}
				return;

			case 4017:
				// A lone pose is applied only while the view is localized; otherwise it is
				// dropped.
				if (mapView.isLocalized()) {
					// The bytes are copied into a native-order buffer, the same layout the pose
					// section of a global-info block uses.
					buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
					((Buffer) buffer.put(bytes)).position(0);
					mapView.onRobotPose(new RobotPoseInfo(buffer));
				}
				return;

			// Charge bytes go to the view unparsed, again only while it is localized.
			case 4019:
				if (mapView.isLocalized()) {
					mapView.updateChargePositionBytes(bytes);
				}
				return;

			// Unknown commands are ignored.
			default:
				return;
		}
	}
}
