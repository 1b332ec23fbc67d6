/*
 * Singleton that advances the fairy's animation by one frame per update tick, chooses the next
 * action, plays the sound tied to a cue frame, and drives voice and video capture through a
 * RecordAndPlay it listens to. startAction first checks the running action for a block, then
 * applies the recorder side effects of the new state, then loads the new frame data. update then
 * steps the frame by play mode, fires cues through StateMapper and, while video capture is on,
 * appends one image path per tick. startPlayback replays those paths through nextFramePath, and
 * exportVideo writes them out; both read only the count that endVideoRecord sets.
 */
package com.peldevia.talking.fairy.action;

import android.graphics.Bitmap;
import android.util.Log;

import com.ffmpeg.FFMPEGInterface;
import com.dalvedor.RecordAndPlay;
import com.peldevia.talking.fairy.config.FileUtil;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.manager.PreferenceStore;
import com.peldevia.talking.fairy.manager.SoundManager;
import com.peldevia.talking.fairy.scene.PhotoLayer;
import com.peldevia.talking.fairy.scene2.GameLayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.f.c;

/**
 * Core state/behavior machine for the pet. Drives animation frame selection,
 * the voice-interaction states, synchronizing playback to audio cues, and
 * coordinating file-based recording.
 */
public class FairyController implements RecordAndPlay.RPListener {

	/**
	 * Created in the constructor with this controller as its listener; applyPitchSettings sets its
	 * soundtouch values directly.
	 */
	public RecordAndPlay recorder;
	private static FairyController instance;
	private String framePrefix;
	/**
	 * Frame number within the current action; nextFramePath formats it as three digits after
	 * framePrefix.
	 */
	private int frame;
	/**
	 * Id of the loaded action; ids 13 and 14 get special handling in update, recordFrame and
	 * applyState.
	 */
	private int state;
	private PlayMode playMode;
	/**
	 * Frame numbers at which sound cues fire, in order, with sequenceStep pointing at the next
	 * one; -1 marks an unused slot.
	 */
	private int[] frameSequence;
	private int maxFrames;
	/**
	 * Last idle index picked, so pickRandomAction never picks the same one twice in a row.
	 */
	private int lastRandom;
	private Random random;

	/**
	 * Sound of the last cue that fired, which collidesWith and reset stop.
	 */
	private int soundId;
	private int sequenceStep;
	private AnimationInfo currentAction;
	/**
	 * Set by freeze; while true, update does nothing, and only resetPlayback clears it.
	 */
	private boolean frozen;

	/**
	 * True while nextFramePath replays captured paths instead of building live frame paths.
	 */
	private boolean playingVideo;
	private boolean recording;
	/**
	 * Image paths captured once per tick, replayed and exported in order.
	 */
	private ArrayList recordedPaths;
	/**
	 * Size of recordedPaths when capture ended; it bounds both replay and export.
	 */
	private int recordedCount;
	private int playIndex;
	private int speakFrame;
	/**
	 * Seconds of captured ticks, summed from update deltas and used for the export frame rate.
	 */
	private float elapsed;
	
	
	/**
	 * initFrameBuffers must create the cue array before resetPlayback fills it with -1.
	 */
	private FairyController(){
		lastRandom = 0;
		recorder = new RecordAndPlay(this);
		random = new Random();
		initRecording();
		initFrameBuffers();
		resetPlayback();
	}
	
	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static FairyController getInstance() {
		if(instance == null)
			instance = new FairyController();
		return instance;
	}
	
	/**
	 * Recorder side effects of entering a state: ids 2 to 5 end any speaking and stop voice
	 * recording, 6 to 8 start recording, 13 leaves the recorder as it is, and any other id stops
	 * recording.
	 */
	private void applyState(int next) {
		switch (next) {
		case 2:
		case 3:
		case 4:
		case 5:
			if(recorder.isSpeaking())
				recorder.endSpeak();
			stopRecording();
			break;
		case 6:
		case 7:
		case 8:
			startRecording();
			break;
		case 13:
			break;
		default:
			stopRecording();
			break;
		}
	}

	/**
	 * While video capture is on, each tick stores the frame being shown. State 13 stores speak
	 * frames, and state 14 stores nothing and adds no time. Once more than 15 seconds have been
	 * stored, the capture is stopped.
	 */
	private void recordFrame(float delta) {
		if (recording) {
			// The path is computed before the state check, so nextFramePath runs on every
			// capturing tick, even in state 14 where nothing is stored.
			String frameName = nextFramePath();
			if (state == 13)
				frameName = nextSpeakFrame();
			else if (state == 14)
				return;
			recordedPaths.add(frameName);
			elapsed += delta;
			if (elapsed > 15.0F)
				((GameLayer) c.e().d()).toggleVideo();
		}
	}

	/**
	 * Clears frame and cue state first, then copies the action's id, mode, path prefix, frame
	 * count and cue frames.
	 */
	private void loadAction(AnimationInfo action) {
		resetPlayback();
		currentAction = action;
		state = action.getId();
		playMode = action.getMode();
		framePrefix = action.getPath();
		maxFrames = action.getFrameCount();
		frameSequence = action.getFrames();
	}
	
	/**
	 * The running action's sound is stopped even when the new action turns out to be blocked;
	 * sound 5 stops every sound instead. Example: blocked kinds 0b0110 and kind bit 0b0100 give 4,
	 * so the new action is refused.
	 */
	private boolean collidesWith(AnimationInfo action) {
		boolean blocked = false;
		if (currentAction != null) {
			if (soundId == 5)
				SoundManager.getInstance().stopAll();
			else
				SoundManager.getInstance().stop(soundId);
			// the running action blocks the new one when their flag bits overlap
			if ((currentAction.getBlockedKinds() & action.getKindBit()) > 0)
				blocked = true;
		}
		// False when no action is loaded yet, so the first action is never blocked.
		return blocked;
	}

	private void initRecording() {
		recordedPaths = new ArrayList();
		playingVideo = false;
		recording = false;
		speakFrame = 0;
		elapsed = 0.0F;
		playIndex = 0;
		recordedCount = 0;
	}
	
	private void initFrameBuffers() {
		frameSequence = new int[3];
		soundId = 9;
	}

	/**
	 * Marks every cue slot unused, rewinds to the first cue and frame 0, and lets update run
	 * again.
	 */
	private void resetPlayback() {
		for (int i = 0, j = frameSequence.length; i < j; i++)
			frameSequence[i] = -1;
		sequenceStep = 0;
		frame = 0;
		frozen = false;
	}

	/**
	 * Counts 1 to 30 and then wraps to 0. Example: from 30 it goes to 31, resets to 0 and returns
	 * speak/speak_000.jpg.
	 */
	private String nextSpeakFrame() {
		speakFrame++;
		if (speakFrame > 30)
			speakFrame = 0;
		return "speak/speak_" + String.format("%03d.jpg", speakFrame);
	}
	
	/**
	 * Runs after update has advanced the frame, so a cue listed for frame n fires on the tick when
	 * frame becomes n+1. sequenceStep stops at the last slot, so that slot can match again when a
	 * looping action comes round. Negative sound ids play nothing, and sound 5 goes through
	 * playLooped.
	 */
	private void playCue() {
		if (frame - 1 == frameSequence[sequenceStep]) {
			int voice = StateMapper.soundFor(state, sequenceStep);
			soundId = voice;
			if (sequenceStep < frameSequence.length - 1)
				sequenceStep++;
			if (voice >= 0) {
				if (voice == 5)
					SoundManager.getInstance().playLooped(voice, false);
				else
					SoundManager.getInstance().play(voice);
			}
		}
	}

	/**
	 * Draws from 0 to 2 until the result differs from lastRandom. Example: with lastRandom 1, the
	 * draws 1, 1, 2 pick idle animation 2.
	 */
	private void pickRandomAction() {
		int r;
		for (r = lastRandom; lastRandom == r; r = random.nextInt(3));
		lastRandom = r;
		startAction(AnimationTable.getIdleAnimation(r));
	}

	// RPListener implementation
	public void RP_OnError() {}
	/**
	 * Stops capture, calls canSave while video capture is on, starts action 14 and then begins
	 * speak mode on the recorder.
	 */
	public void RP_OnStartPlay() {
		recorder.stopRecordAndVideo();
		if (recording)
			recorder.canSave();
		startAction(AnimationTable.getAnimation(14));
		if (recorder != null)
			recorder.startSpeak();
	}
	/**
	 * Starts action 13; in stay mode, update later calls endListen while that state is listening.
	 */
	public void RP_OnStartRecord() {
		startAction(AnimationTable.getAnimation(13));
	}
	/**
	 * isSpeaking is checked before endSpeak runs, so action 18 starts only when speak mode was on.
	 */
	public void RP_OnStopPlay() {
		recorder.stopRecordAndVideo();
		if (recording)
			recorder.canSave();
		if (recorder != null && recorder.isSpeaking())
			startAction(AnimationTable.getAnimation(18));
		if (recorder != null)
			recorder.endSpeak();
	}
	public void RP_OnStopRecord() {}
	
	/**
	 * Advances one frame per tick unless frozen. Normal mode plays once and then picks a random
	 * idle action. Loop mode wraps to 0, except in state 14, where it wraps to 5: with maxFrames
	 * 20, frame 21 becomes 5. Stay mode holds the last frame. Every mode then fires cues and
	 * captures the frame.
	 */
	public void update(float dt) {
		if (!frozen) {
			if (playMode == PlayMode.normal) {
				frame++;
				if (frame > maxFrames) {
					pickRandomAction();
				}
			} else if (playMode == PlayMode.loop) {
				frame++;
				if (state == 14) {
					if (frame > maxFrames)
						frame = 5;
				} else if (frame > maxFrames) {
					frame = 0;
				}
			} else if (playMode == PlayMode.stay) {
				if (frame < maxFrames) {
					frame++;
				}
				if (state == 13 && recorder.isListening())
					recorder.endListen();
			}
			playCue();
			recordFrame(dt);
		}
	}
	
	/**
	 * A blocked action is dropped without notice; otherwise the recorder side effects run before
	 * the new action is loaded.
	 */
	public void startAction(AnimationInfo action) {
		if (!collidesWith(action)) {
			applyState(action.getId());
			loadAction(action);
		}
	}
	
	/**
	 * Each of the values -1, 0 and 1 of GameConfig.selectedVoice sets fixed rate, tempo and pitch
	 * values; any other value leaves the earlier settings in place.
	 */
	public void applyPitchSettings() {
		if (GameConfig.selectedVoice == -1) {
			recorder.soundtouch.setRateChange(1.35F);
			recorder.soundtouch.setTempoChange(0.0F);
			recorder.soundtouch.setPitchSemiTones(9.37F);
		} else if (GameConfig.selectedVoice == 0) {
			recorder.soundtouch.setRateChange(0.0F);
			recorder.soundtouch.setTempoChange(0.0F);
			recorder.soundtouch.setPitchSemiTones(-10F);
		} else if (GameConfig.selectedVoice == 1) {
			recorder.soundtouch.setRateChange(10F);
			recorder.soundtouch.setTempoChange(0.0F);
			recorder.soundtouch.setPitchSemiTones(0.0F);
		}
	}
	
	public String getFramePrefix() {
		return framePrefix;
	}

	public int getFrame() {
		return frame;
	}

	public int getState() {
		return state;
	}
	
	public void startRecording() {
		if (recorder != null)
			recorder.startRecord();
	}
	
	public void stopRecording() {
		if (recorder != null)
			recorder.StopRecord();
	}

	/**
	 * Stops only the last cue sound, then all capture, then clears both voice and video data held
	 * by the recorder.
	 */
	public void reset() {
		SoundManager.getInstance().stop(soundId);
		recorder.stopRecordAndVideo();
		recorder.clearRecordData();
		recorder.clearVideoData();
	}
	
	/**
	 * A new capture replaces the previous one: paths, replay position, speak counter and elapsed
	 * time all start over.
	 */
	public void beginVideoRecord() {
		if (recorder != null) {
			recorder.startVideo();
			recording = true;
			recordedPaths.clear();
			playIndex = 0;
			recordedCount = 0;
			elapsed = 0.0F;
			speakFrame = 0;
		}
	}

	public void endVideoRecord() {
		if (recorder != null) {
			recording = false;
			recordedCount = recordedPaths.size();
			recorder.stopVideo();
		}
	}
	
	/**
	 * During replay it returns captured paths in order; after the last one it ends replay,
	 * switches the GameLayer back to its panel view with actions hidden, and returns the prologue
	 * image. Otherwise a prefix of idle/ with frame 12 would give idle/012.jpg.
	 */
	public String nextFramePath() {
		String img;
		if (playingVideo) {
			if (playIndex >= recordedCount) {
				playingVideo = false;
				playIndex = 0;
				GameLayer layer = (GameLayer) c.e()
						.d();
				layer.showPanelView();
				layer.hideActions();
				img = "prologue/prologue_000.jpg";
			} else {
				img = (String) recordedPaths.get(playIndex++);
			}
		} else {
			int n = getFrame();
			img = getFramePrefix() + String.format("%03d.jpg", n);
		}
		return img;
	}
	
	/**
	 * resetPlayback runs before startAction, so frame and cues restart even if the running action
	 * blocks action 1.
	 */
	public void restart() {
		recorder.clearVideoData();
		resetPlayback();
		AnimationInfo action = AnimationTable.getAnimation(1);
		instance.startAction(action);
		GameLayer layer = (GameLayer) c.e().d();
		layer.showMainView();
		layer.showActions();
	}

	/**
	 * Replay begins with the next nextFramePath call, together with the recorder's video sound.
	 */
	public void startPlayback() {
		recorder.stopRecordAndVideo();
		playingVideo = true;
		recorder.playVideoSound();
	}
	
	public void freeze() {
		frozen = true;
	}

	/**
	 * Freezes the pet, saves the voice as a wav, writes each captured frame merged onto BG.jpg as
	 * a numbered JPEG, and encodes the frames and the wav into a numbered mp4. A failed audio save
	 * is only logged, and frame export stops at the first null path or file that cannot be opened.
	 */
	public void exportVideo() {
		recorder.stopRecordAndVideo();
		freeze();
		File dir = new File(GameConfig.videoDirectory);
		if (!dir.exists())
			FileUtil.ensureDirectory(dir);
		String audioPath = GameConfig.videoDirectory + "vediovoice.wav";
		try {
			recorder.SaveAudioFile(audioPath, 0.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			for (int i = 0; i < recordedCount; i++) {
				String path = (String) recordedPaths.get(i);
				if (path == null)
					break;
				// Example: i = 7 gives vedioaction007.jpg, which matches the %03d pattern given to
				// the encoder.
				String out = GameConfig.videoDirectory + String.format("vedioaction%03d.jpg", i);
				File outFile = new File(out);
				try {
					outFile.createNewFile();
				} catch (IOException e1) {
				}
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(outFile);
				} catch (FileNotFoundException e2) {
					// Frames that can't be written end the export of frames, as a null path does.
					e2.printStackTrace();
					break;
				}
				Bitmap bg = PhotoLayer
						.loadBitmap("BG.jpg");
				Bitmap first = PhotoLayer
						.loadBitmap(path);
				Bitmap merged = PhotoLayer
						.mergeBitmaps(bg, first);
				try {
					merged.compress(Bitmap.CompressFormat.JPEG,
							100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// The stored counter numbers each mp4, so the third export writes
		// TalkingPrimitiveVedio3.mp4; the counter is saved only after the encoder call.
		int count = (Integer) PreferenceStore.getInstance().get("vediocount", 0);
		count++;
		// The frame rate is frames divided by capture time, rounded to an integer. For example, 300
		// frames over 15.0 s gives 20.
		int fps = Math.round(recordedCount / elapsed);
		FFMPEGInterface.jpgToVideo(audioPath,
				GameConfig.videoDirectory + "vedioaction%03d.jpg",
				String.valueOf(fps), "320x480", "mpeg4",
				GameConfig.videoDirectory + "TalkingPrimitiveVedio" + String.format("%d.mp4", count));
		PreferenceStore.getInstance().put("vediocount", count);
		// Deletes every .jpg and .wav in the directory, not only the files this export wrote;
		// failed deletes are only logged.
		File temps[] = (new File(GameConfig.videoDirectory)).listFiles();
		for (int i = 0; i < temps.length; i++) {
			if ((temps[i].toString().endsWith(".jpg") || temps[i].toString()
					.endsWith(".wav")) && !temps[i].delete())
				Log.d("vediostatus", "delete fail");
		}
	}
}
