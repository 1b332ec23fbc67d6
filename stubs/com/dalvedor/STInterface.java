// Stand-in for the SoundTouch native library (libsoundtouch behind JNI), which is not part of
// this tree. It changes the pitch by resampling alone, so unlike SoundTouch it does not keep the
// tempo: a higher voice is also a shorter one. Tempo and the other settings are only stored.
package com.dalvedor;

public class STInterface {

	int channels = 1;
	int sampleRate = 44100;
	float rateChange;		// percent, as in SoundTouch: 1.35 means 1.35 % faster
	float tempoChange;		// percent, stored only
	float pitchSemiTones;
	int aaFilter;
	int quickSeek;
	int speech;

	public void createSoundTouch() {
	}

	public String getVersion() {
		return "SoundTouch stub (resampling)";
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setRateChange(float rateChange) {
		this.rateChange = rateChange;
	}

	public void setTempoChange(float tempoChange) {
		this.tempoChange = tempoChange;
	}

	public void setPitchSemiTones(float pitchSemiTones) {
		this.pitchSemiTones = pitchSemiTones;
	}

	public void setSettingAAFILTER(int aaFilter) {
		this.aaFilter = aaFilter;
	}

	public void setSettingQUICKSEEK(int quickSeek) {
		this.quickSeek = quickSeek;
	}

	public void setSettingSpeech(int speech) {
		this.speech = speech;
	}

	/**
	 * Resamples the first count samples by f = (1 + rate / 100) * 2^(semitones / 12), with linear
	 * interpolation, so the result has about count / f samples. The input is not changed.
	 */
	public short[] process(short[] samples, int count) {
		count = Math.min(count, samples == null ? 0 : samples.length);
		double f = (1 + rateChange / 100.0) * Math.pow(2, pitchSemiTones / 12.0);
		if (count <= 0 || f <= 0)
			return new short[0];
		short[] out = new short[(int) (count / f)];
		for (int i = 0; i < out.length; i++) {
			double at = i * f;
			int j = (int) at;
			double next = j + 1 < count ? samples[j + 1] : samples[j];
			out[i] = (short) Math.round(samples[j] + (next - samples[j]) * (at - j));
		}
		return out;
	}
}
