/*
 * Offers Java Sound one MIDI device, a synthesizer that opens, closes and hands out receivers, and
 * forgets those receivers when closed.
 */
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Patch;
import javax.sound.midi.Receiver;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;
import javax.sound.midi.VoiceStatus;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Stand-in for the phone's sound device, for machines without a sound card: a Java Sound MIDI
 * output (registered in META-INF/services) that takes every message and drops it, so that
 * MicroEmulator's MIDI player can open its sequencer and synthesizer and play. Not part of the game.
 */
public class SilentMidiProvider extends MidiDeviceProvider {
	private static final MidiDevice.Info INFO = new MidiDevice.Info("Silent MIDI out", "stubs", "drops every message", "1") {
	};
	
	public MidiDevice.Info[] getDeviceInfo() {
		return new MidiDevice.Info[]{INFO};
	}
	
	public MidiDevice getDevice(MidiDevice.Info info) {
		if (info != INFO) {
			throw new IllegalArgumentException("not this provider's device");
		}
		return new SilentSynthesizer();
	}
	
	// the one device: a synthesizer that drops every message
	static class SilentSynthesizer implements Synthesizer {
		private boolean open;
		private List<Receiver> receivers = new ArrayList<Receiver>();
		
		public MidiDevice.Info getDeviceInfo() {
			return INFO;
		}
		
		public void open() {
			this.open = true;
		}
		
		public void close() {
			this.open = false;
			this.receivers.clear();
		}
		
		public boolean isOpen() {
			return this.open;
		}
		
		public long getMicrosecondPosition() {
			return -1;
		}
		
		public int getMaxReceivers() {
			return -1;
		}
		
		public int getMaxTransmitters() {
			return 0;
		}
		
		public Receiver getReceiver() {
			Receiver receiver = new Receiver() {
				// send ignores every message, where a real synthesizer's receiver would sound it.
				public void send(MidiMessage message, long timeStamp) {
				}
			
				public void close() {
					SilentSynthesizer.this.receivers.remove(this);
				}
			};
			this.receivers.add(receiver);
			return receiver;
		}
		
		public List<Receiver> getReceivers() {
			return new ArrayList<Receiver>(this.receivers);
		}
		
		public Transmitter getTransmitter() throws MidiUnavailableException {
			throw new MidiUnavailableException("an output has no transmitter");
		}
		
		public List<Transmitter> getTransmitters() {
			return new ArrayList<Transmitter>();
		}
		
		public int getMaxPolyphony() {
			return 0;
		}
		
		public long getLatency() {
			return 0;
		}
		
		public MidiChannel[] getChannels() {
			// No channels and no soundbank, unlike a real synthesizer, which provides both.
			return new MidiChannel[0];
		}
		
		public VoiceStatus[] getVoiceStatus() {
			return new VoiceStatus[0];
		}
		
		public boolean isSoundbankSupported(Soundbank soundbank) {
			return false;
		}
		
		public boolean loadInstrument(Instrument instrument) {
			return false;
		}
		
		public void unloadInstrument(Instrument instrument) {
		}
		
		public boolean remapInstrument(Instrument from, Instrument to) {
			return false;
		}
		
		public Soundbank getDefaultSoundbank() {
			return null;
		}
		
		public Instrument[] getAvailableInstruments() {
			return new Instrument[0];
		}
		
		public Instrument[] getLoadedInstruments() {
			return new Instrument[0];
		}
		
		public boolean loadAllInstruments(Soundbank soundbank) {
			return false;
		}
		
		public void unloadAllInstruments(Soundbank soundbank) {
		}
		
		public boolean loadInstruments(Soundbank soundbank, Patch[] patches) {
			return false;
		}
		
		public void unloadInstruments(Soundbank soundbank, Patch[] patches) {
		}
	}
}
