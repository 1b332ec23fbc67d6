/*
 * Sets up a microphone recorder and a streaming player for 44100 Hz mono 16-bit audio, plus a
 * processor given rate, pitch and speech settings, and keeps boolean flags for the
 * RecordPlayThread and VideoPlayThread it starts, each handed this object. startRecord and
 * startVideo start the record thread when isRunning is false, then switch on canRecording or
 * canToSave and reset their own data. StopRecord and stopVideo switch their own flag off, and
 * clear isReadyRecord only when the other flag is already off. SaveAudioFile writes
 * arrayPCMDataToSave and PCMSize through WavIO.
 */
package com.dalvedor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;

public class RecordAndPlay {
	
	final int SpeakTag = 4000;
	
	final int videoTag = 2500;
	
	/***
	 * Constants
	 */
	private static final int[] SAMPLE_RATES = { 44100, 22050, 11025, 8000 };
	static final int frequency = 44100;
	static final int channelConfiguration_Record = AudioFormat.CHANNEL_IN_MONO;
	static final int channelConfiguration_Track = AudioFormat.CHANNEL_OUT_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	
	int recBufSize;
	int playBufSize;
	AudioRecord audioRecord;
	AudioTrack audioTrack;
	public STInterface soundtouch;
	
	short[] bufferRead;
	int bufferReadResult_lis;
	
	RPState curState;
	
	RPListener mListener = null;
	
	boolean isReadyRecord;	//录音初始化是否完成。
	boolean canRecording;	//是否可以录音。
	boolean isSpeaking;		//是否正在说话
	boolean isListening;	//是否正在听
	
	ArrayList arrayPCMDataToSave;
	boolean canToSave;			//是否可以保存录音数据
	int maxSampleValue = 0 ;
	int PCMSize = 0;			//被保存的录音波形数据大小
	
	boolean canPlayVideo;
	
	ArrayList mReadData = new ArrayList();;
	
	int timeCount=0;
	
	long dtStopSpeak;
	
	final Object micLock = new Object();
	
	public RecordAndPlay(RPListener listener){
		mListener = listener;
		
	
		// Both sizes are the platform minimums for this rate, channel and encoding; recBufSize
		// also sets the length of the warm-up arrays in initPlayThread.
		recBufSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration_Record, audioEncoding);
		playBufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration_Track, audioEncoding);
		
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				frequency, channelConfiguration_Record, audioEncoding,
				recBufSize);
		// If the recorder fails to initialize, only a log line is written: audioTrack, soundtouch
		// and arrayPCMDataToSave stay null and every flag keeps its default false.
		if (AudioRecord.STATE_INITIALIZED != audioRecord.getState()) {
			Log.d("Error", "new AudioRecod");
		} else {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,
					channelConfiguration_Track, audioEncoding, playBufSize,
					AudioTrack.MODE_STREAM);
			

			// The processor is created and given one channel and the sample rate here, before
			// initPlayThread calls process on it.
			soundtouch = new STInterface();
			soundtouch.createSoundTouch();
			soundtouch.getVersion();
			
			soundtouch.setChannels(1);
			soundtouch.setSampleRate(frequency);
			soundtouch.setRateChange(1.35f);
			soundtouch.setTempoChange(0f);
			soundtouch.setPitchSemiTones(9.37f);
			soundtouch.setSettingAAFILTER(0);
			soundtouch.setSettingQUICKSEEK(0);
			soundtouch.setSettingSpeech(1);
			
			arrayPCMDataToSave = new ArrayList();

			initStatus();
			
			initPlayThread();
		}
	}
	
	/**
	 * Passes ten freshly allocated, zero-filled arrays of recBufSize shorts through process;
	 * bufferRead is left holding the last of them.
	 */
	private void initPlayThread(){
		for(int i = 0; i< 10; i++){
			bufferRead = new short[recBufSize];
			soundtouch.process(bufferRead, recBufSize);
		}
	}
	
	
	private void initStatus() {
		isReadyRecord = false;
		canRecording = false;
		canToSave = false;
		canPlayVideo = false;

		isSpeaking = false;
		isListening = false;
	}

	public boolean isCanRecording() {
		return canRecording;
	}

	public boolean isCanToSave() {
		return canToSave;
	}


	
	public boolean isSpeaking(){
		return isSpeaking;
	}
	
	public boolean isListening(){
		return isListening;
	}
	
	public boolean isRunning(){
		return isReadyRecord;	
	}

	public void startSpeak(){
		isSpeaking = true;
	}
	
	public void endSpeak() {
		isSpeaking = false;
	}
	
	public void startListen(){
		isListening = true;
	}
	
	public void endListen(){
		isListening = false;
	}
	
	/**
	 * Each call starts another RecordPlayThread on this object; startRecord and startVideo call it
	 * only when isRunning is false.
	 */
	public void ReadyRecordAndPlay() {
		isReadyRecord = true;
		
		RecordPlayThread rpt = new RecordPlayThread(this);
		rpt.start();
	}
	

	public void playVideoSound(){
		canPlayVideo = true;
		VideoPlayThread vpt = new VideoPlayThread(this);
		vpt.start();
	}

	
	
	public void SaveAudioFile(String path, float rate) {
		// PCMSize is doubled in place, e.g. 1000 becomes 2000, and stays doubled until
		// clearRecordData, clearVideoData or startVideo sets it back to 0.
		PCMSize *= 2;
		WavIO wavIO = new WavIO(path);
		wavIO.save(path, arrayPCMDataToSave, PCMSize, rate);
	}

	public void stopRecordAndVideo() {
		isReadyRecord = false;
		canRecording = false;
		canToSave = false;
	}
	
	/**
	 * The whole run stops only if saving is already off, so recording can end while saving goes
	 * on; canRecording is cleared either way.
	 */
	public void StopRecord() {
		if (!isCanToSave())
			stopRecordAndVideo();
		setCanRecording(false);
	}
	
	public void stopVideo(){
		if (!isCanRecording())
			stopRecordAndVideo();
		setCanToSave(false);
	}

	

	public void clearRecordData() {
		if (arrayPCMDataToSave != null)
			arrayPCMDataToSave.clear();
		PCMSize = 0;
	}
	
	public void clearVideoData() {
		if (arrayPCMDataToSave != null)
			arrayPCMDataToSave.clear();
		PCMSize = 0;
	}

	public void startVideo(){
		if (!isRunning())
			ReadyRecordAndPlay();
		setCanToSave(true);
		if(arrayPCMDataToSave != null){
			arrayPCMDataToSave.clear();
		}
		PCMSize = 0;
	}

	
	public void startRecord() {
		if (!isRunning())
			ReadyRecordAndPlay();
		setCanRecording(true);
		// A dtStopSpeak of -1 and an empty mReadData begin each recording session fresh.
		dtStopSpeak = -1;
		mReadData.clear();
		
	}

	public void canSave() {
		canToSave = true;
	}



	public RPState getCurState() {
		return curState;
	}


	public void canListen() {
		canRecording = true;
		
	}



	public void setCanRecording(boolean canRecording) {
		this.canRecording = canRecording;
	}



	public void setCanToSave(boolean canToSave) {
		this.canToSave = canToSave;
	}



	public void setCanPlayVideo(boolean canPlayVideo) {
		this.canPlayVideo = canPlayVideo;
	}

	/**
	 * Told by RecordPlayThread, on the main looper, when the words start and stop and when her
	 * answer starts and stops.
	 */
	public interface RPListener {
		void RP_OnError();
		void RP_OnStartPlay();
		void RP_OnStartRecord();
		void RP_OnStopPlay();
		void RP_OnStopRecord();
	}


	
	
	
}
